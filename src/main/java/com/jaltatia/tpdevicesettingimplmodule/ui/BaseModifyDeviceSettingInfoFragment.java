/*
 * Builds and sets up the detail screens of a device settings flow. A static factory turns an
 * integer page type into a new screen and attaches the caller's arguments to it. Each screen then
 * sets itself up inside onCreateView: once the superclass has built the view, initData copies the
 * device, title bar, list type and channel from the host when the host is a
 * DeviceSettingModifyActivity, and fills every provider field from a shared INSTANCE object. Only
 * after that is the onSettingViewCreated hook called, so subclasses can read those fields there.
 * Several values are kept under two names, and every write to them in this class sets both. The
 * remaining methods pass refresh state to the host, set a refresh result on it, or are hooks whose
 * defaults subclasses override.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingAlarmDayRepeatFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingAudioAlarmTimeFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingChooseCityFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingDeviceOfflineAlarmFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingDeviceOfflineAlarmTimeListFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingEditDeviceOfflineAlarmTimeFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingVoiceAlarmFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingWeatherAlarmTimeFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.alarm.SettingWeatherFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingAutoWakeupFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingExposeLevelFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingExposeOptimizeFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingFirmwareFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingPanelBrightnessFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingQuickReplyFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingRingFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingRingScheduleFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingVoiceMessageFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingWifiStrengthDetectFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.doorbell.DoorbellSettingFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.doorbell.DoorbellSettingRingScheduleEditFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.doorbell.DoorbellSettingRingScheduleFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikBatteryGroupDetailsFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikLoadInfoSettingFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikLoadSettingFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikPowerSupplyTimeSettingFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikSensorInfoDetailsFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikSensorInfoEditFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikSensorManualScanFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikSensorScanDiscoveryFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikSensorScanResultFragment;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikSensorVariableThresholdsFragment;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.view.TitleBar;

import devicesetting.AiPlanManager;
import devicesetting.AiPlanService;
import devicesetting.AlarmTimeApi;
import devicesetting.AudioApi;
import devicesetting.DeviceOfflineAlarmApi;
import devicesetting.DeviceOfflineSettingImp;
import devicesetting.DeviceSettingApi;
import devicesetting.DeviceSettingApi2;
import devicesetting.DeviceSettingApi3;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DeviceSettingService2;
import devicesetting.DeviceSettingsApi;
import devicesetting.SettingDisplayDevManagerImp;
import devicesetting.DoorbellSettingProvider;
import devicesetting.PetDetectionContract;
import devicesetting.PetDetectionImp;
import devicesetting.SecurityBulletinApi;
import devicesetting.SecurityBulletinImp;
import devicesetting.SettingAudioManagerImp;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.SharedMsgPushManager;
import devicesetting.OblaVikLoadSettingManager;
import devicesetting.OblaVikRepository;
import devicesetting.SettingTimeMiniatureImpl;
import devicesetting.TimeMiniatureRepo;
import devicesetting.SettingWeatherForecastImp;

/**
 * <pre>
 *     desc   : 设备设置中详细信息界面Fragment的基类
 * </pre>
 */
public abstract class BaseModifyDeviceSettingInfoFragment<VB extends ViewBinding> extends CommonBaseFragment<VB> {

    /**
     * Maps a numeric setting-page type to a new fragment instance and attaches args as its
     * arguments. An unknown type returns null, so callers must check the result before adding it
     * to a transaction. Several types share one class: 7 and 901 both open
     * SettingStorageCardInfoFragment, 801 and 802 both open SettingDeviceVolumeFragment, and 4801
     * and 4802 both open OblaVikLoadSettingFragment.
     */
    public static BaseModifyDeviceSettingInfoFragment createFragment(int type, Bundle args) {
        // Declared with the raw base type so one variable can hold every subclass, whatever
        // binding type each one declares. It is still null only on the default path, which returns
        // before the variable is used.
        BaseModifyDeviceSettingInfoFragment targetSettingInfoFragment = null;
        // The case labels are not in numeric order (55 to 85 come after 8402, and 105 to 210 come
        // last), so search for the number rather than scanning by position when adding or moving a
        // page. A repeated label is a compile error, so each number can open at most one class.
        switch (type) {
            case 101:
                targetSettingInfoFragment = new SettingDeviceNameFragment();
                break;
            case 102:
                targetSettingInfoFragment = new SettingSaveDeviceQRCodeFragment();
                break;
            case 401:
                targetSettingInfoFragment = new SettingIPCWarningVoiceTypeFragment();
                break;
            case 402:
                targetSettingInfoFragment = new SettingIPCWarningModeFragment();
                break;
            case 1:
                targetSettingInfoFragment = new SettingDeviceInfoFragment();
                break;
            case 2:
                targetSettingInfoFragment = new SettingMsgNotificationFragment();
                break;
            case 3:
                targetSettingInfoFragment = new SettingDetectionSensibilityFragment();
                break;
            case 4:
                targetSettingInfoFragment = new SettingIPCWarningFragment();
                break;
            case 5:
                targetSettingInfoFragment = new SettingVoiceCallModeFragment();
                break;
            case 6:
                targetSettingInfoFragment = new SettingWideDynamicFragment();
                break;
            case 7:
            case 901:
                targetSettingInfoFragment = new SettingStorageCardInfoFragment();
                break;
            case 8:
                targetSettingInfoFragment = new SettingDeviceControlFragment();
                break;
            case 9:
                targetSettingInfoFragment = new SettingHardDiskListFragment();
                break;
            case 11:
                targetSettingInfoFragment = new SettingDeviceWifiFragment();
                break;
            case 12:
                targetSettingInfoFragment = new SettingAboutDeviceFragment();
                break;
            case 13:
                targetSettingInfoFragment = new SettingRebootFragment();
                break;
            case 14:
                targetSettingInfoFragment = new SettingFirmwareUpgradeFragment();
                break;
            case 15:
                targetSettingInfoFragment = new SettingDetectionFragment();
                break;
            case 16:
                targetSettingInfoFragment = new SettingPassengerFlowSwitchsFragment();
                break;
            case 17:
                targetSettingInfoFragment = new SettingFishEyeInstallationStyleFragment();
                break;
            case 18:
                targetSettingInfoFragment = new SettingNightVisionModeFragment();
                break;
            case 19:
                targetSettingInfoFragment = new SettingIlluminationIntensityFragment();
                break;
            case 20:
                targetSettingInfoFragment = new SettingConnectingClientInfoFragment();
                break;
            case 23:
                targetSettingInfoFragment = new SettingVideoMsgFragment();
                break;
            case 24:
                targetSettingInfoFragment = new SettingGreeterFragment();
                break;
            case 25:
                targetSettingInfoFragment = new SettingDeviceScreenControlFragment();
                break;
            case 26:
                targetSettingInfoFragment = new SettingSdcardRecordFragment();
                break;
            case 27:
                targetSettingInfoFragment = new SettingFaceCompareFragment();
                break;
            case 28:
                targetSettingInfoFragment = new SettingFaceInfoFragment();
                break;
            case 29:
                targetSettingInfoFragment = new SettingBrightnessDeviceFragment();
                break;
            case 30:
                targetSettingInfoFragment = new SettingDisplayRingToneFragment();
                break;
            case 31:
                targetSettingInfoFragment = new SettingDisplayStretchModeFragment();
                break;
            case 32:
                targetSettingInfoFragment = new SettingDisplayVolumeFragment();
                break;
            case 33:
                targetSettingInfoFragment = new SettingVoiceControlFragment();
                break;
            case 34:
                targetSettingInfoFragment = new SettingMultiSensorInteractFragment();
                break;
            case 35:
                targetSettingInfoFragment = new SettingDisplayPollingFragment();
                break;
            case 36:
                targetSettingInfoFragment = new SettingTargetTrackFragment();
                break;
            case 37:
                targetSettingInfoFragment = new SettingWeatherFragment();
                break;
            case 38:
                targetSettingInfoFragment = new SettingWeatherAlarmTimeFragment();
                break;
            case 39:
                targetSettingInfoFragment = new SettingAlarmDayRepeatFragment();
                break;
            case 40:
                targetSettingInfoFragment = new SettingChooseCityFragment();
                break;
            case 41:
                targetSettingInfoFragment = new SettingVoiceAlarmFragment();
                break;
            case 42:
                targetSettingInfoFragment = new SettingAlarmRingtoneListFragment();
                break;
            case 43:
                targetSettingInfoFragment = new SettingTextToRingtoneFragment();
                break;
            case 44:
                targetSettingInfoFragment = new SettingAudioAlarmTimeFragment();
                break;
            case 45:
                targetSettingInfoFragment = new SettingAudioCommandFragment();
                break;
            case 46:
                targetSettingInfoFragment = new SettingSdCardPlanFragment();
                break;
            case 47:
                targetSettingInfoFragment = new SettingDeviceOfflineAlarmFragment();
                break;
            case 48:
                targetSettingInfoFragment = new OblaVikPowerSupplyTimeSettingFragment();
                break;
            case 49:
                targetSettingInfoFragment = new SettingVideoInfoEntranceFragment();
                break;
            case 51:
                targetSettingInfoFragment = new DoorbellSettingFragment();
                break;
            case 53:
                targetSettingInfoFragment = new SettingBroadcastAssistantFragment();
                break;
            case 301:
                targetSettingInfoFragment = new SettingDetectionDistanceFragment();
                break;
            case 801:
            case 802:
                targetSettingInfoFragment = new SettingDeviceVolumeFragment();
                break;
            case 803:
                targetSettingInfoFragment = new SettingDeviceControlV2Fragment();
                break;
            case 1301:
                targetSettingInfoFragment = new SettingRebootDateFragment();
                break;
            case 1401:
                targetSettingInfoFragment = new SettingFirmwareUpgradeTimeFragment();
                break;
            case 1402:
                targetSettingInfoFragment = new BatteryDoorbellSettingFirmwareFragment();
                break;
            case 1501:
                targetSettingInfoFragment = new SettingDetectionMsgAlarmModeFragment();
                break;
            case 1502:
                targetSettingInfoFragment = new SettingSoundAndLightAlarmConfigFragment();
                break;
            case 1503:
                targetSettingInfoFragment = new SettingPersonalizedAudioListFragment();
                break;
            case 1504:
                targetSettingInfoFragment = new SettingOnlyDetectFragment();
                break;
            case 1505:
                targetSettingInfoFragment = new SettingSmartTargetTrackFragment();
                break;
            case 1506:
                targetSettingInfoFragment = new SettingPetRecognitionFragment();
                break;
            case 1801:
                targetSettingInfoFragment = new SettingNightVisionSwitchModeSelectFragment();
                break;
            case 1802:
                targetSettingInfoFragment = new SettingPreventInfraredOverexposureFragment();
                break;
            case 1803:
                targetSettingInfoFragment = new SettingLightCompensationOnlyDetectFragment();
                break;
            case 2101:
                targetSettingInfoFragment = new SettingSubscribeWeChatPublicAccountFragment();
                break;
            case 2102:
                targetSettingInfoFragment = new SettingBindWeChatAccountOperationFragment();
                break;
            case 2401:
                targetSettingInfoFragment = new SettingGreeterIntelligentMuteFragment();
                break;
            case 2402:
                targetSettingInfoFragment = new SettingRingtoneListFragment();
                break;
            case 3601:
                targetSettingInfoFragment = new SettingTargetTrackSpecifiedObjectFragment();
                break;
            case 4601:
                targetSettingInfoFragment = new SettingSdCardRecordTimeEstimateFragment();
                break;
            case 4701:
                targetSettingInfoFragment = new SettingDeviceOfflineAlarmTimeListFragment();
                break;
            case 4702:
                targetSettingInfoFragment = new SettingEditDeviceOfflineAlarmTimeFragment();
                break;
            case 4801:
                targetSettingInfoFragment = new OblaVikLoadSettingFragment();
                // A null args is replaced with a fresh Bundle, so the load-setting type always
                // reaches the fragment. A non-null args is written into directly, so the caller's
                // own Bundle also gains the key.
                if (args == null) {
                    args = new Bundle();
                }
                // Page 4801 gets 0 and page 4802 below gets 1 under the same key. Within this
                // method that value is the only difference between the two pages. If the caller's
                // Bundle already held the key, putInt overwrites it.
                args.putInt("solar_controller_load_setting_type", 0);
                break;
            case 4802:
                targetSettingInfoFragment = new OblaVikLoadSettingFragment();
                if (args == null) {
                    args = new Bundle();
                }
                // Same handling as 4801 but with the value 1. For example, createFragment(4802,
                // null) ends with a new Bundle holding solar_controller_load_setting_type = 1,
                // which is attached below.
                args.putInt("solar_controller_load_setting_type", 1);
                break;
            case 4901:
                targetSettingInfoFragment = new SettingVideoStreamInfoFragment();
                break;
            case 5001:
                targetSettingInfoFragment = new SettingOsdCustomLabelListFragment();
                break;
            case 5002:
                targetSettingInfoFragment = new SettingOsdCustomLabelStringFragment();
                break;
            case 5003:
                targetSettingInfoFragment = new SettingOsdTextDisplayEffectFragment();
                break;
            case 5102:
                targetSettingInfoFragment = new DoorbellSettingRingScheduleFragment();
                break;
            case 5103:
                targetSettingInfoFragment = new DoorbellSettingRingScheduleEditFragment();
                break;
            case 5104:
                targetSettingInfoFragment = new BatteryDoorbellSettingRingFragment();
                break;
            case 5105:
                targetSettingInfoFragment = new SettingRingTypeFragment();
                break;
            case 5106:
                targetSettingInfoFragment = new BatteryDoorbellSettingRingScheduleFragment();
                break;
            case 5107:
                targetSettingInfoFragment = new BatteryDoorbellSettingQuickReplyFragment();
                break;
            case 5108:
                targetSettingInfoFragment = new SettingDoorBellPeopleVisitFragment();
                break;
            case 5501:
                targetSettingInfoFragment = new SettingPirDetectionDistanceFragment();
                break;
            case 5701:
                targetSettingInfoFragment = new SettingDeviceTransferVerifyFragment();
                break;
            case 5702:
                targetSettingInfoFragment = new SettingDeviceTransferValidatePwdFragment();
                break;
            case 6101:
                targetSettingInfoFragment = new SettingLowPowerModeFragment();
                break;
            case 6102:
                targetSettingInfoFragment = new SettingLowPowerNightVisionModeFragment();
                break;
            case 6103:
                targetSettingInfoFragment = new SettingLowPowerModeAutoSwitchStyleFragment();
                break;
            case 6104:
                targetSettingInfoFragment = new SettingLowPowerSingleFrameIntervalsFragment();
                break;
            case 6105:
                targetSettingInfoFragment = new SettingLowPowerAOVRecordFragment();
                break;
            case 6801:
                targetSettingInfoFragment = new SettingNVRPOEPortFragment();
                break;
            case 8201:
                targetSettingInfoFragment = new OblaVikSensorVariableThresholdsFragment();
                break;
            case 8401:
                targetSettingInfoFragment = new OblaVikSensorManualScanFragment();
                break;
            case 8402:
                targetSettingInfoFragment = new OblaVikSensorScanResultFragment();
                break;
            case 55:
                targetSettingInfoFragment = new SettingPirDetectionFragment();
                break;
            case 56:
                targetSettingInfoFragment = new BatteryDoorbellSettingWifiStrengthDetectFragment();
                break;
            case 57:
                targetSettingInfoFragment = new SettingDeviceTransferFragment();
                break;
            case 58:
                targetSettingInfoFragment = new SettingForceRemoveAlarmFragment();
                break;
            case 62:
                targetSettingInfoFragment = new SettingMeshCallFragment();
                break;
            case 63:
                targetSettingInfoFragment = new SettingBatteryDoorbellMsgNotificationFragment();
                break;
            case 64:
                targetSettingInfoFragment = new SettingClientRecordFragment();
                break;
            case 65:
                targetSettingInfoFragment = new SettingSdCardAllocateCapacityFragment();
                break;
            case 66:
                targetSettingInfoFragment = new SettingDeviceLensMaskScheduleFragment();
                break;
            case 67:
                targetSettingInfoFragment = new SettingDeviceLensMaskScheduleTimeFragment();
                break;
            case 68:
                targetSettingInfoFragment = new SettingNVRPOEControlFragment();
                break;
            case 70:
                targetSettingInfoFragment = new SettingPowerSavingModeFragment();
                break;
            case 71:
                targetSettingInfoFragment = new SettingAutomaticWakeUpFragment();
                break;
            case 72:
                targetSettingInfoFragment = new BatteryDoorbellSettingAutoWakeupFragment();
                break;
            case 73:
                targetSettingInfoFragment = new BatteryDoorbellSettingPanelBrightnessFragment();
                break;
            case 74:
                targetSettingInfoFragment = new SettingGestureRecognitionFragment();
                break;
            case 75:
                targetSettingInfoFragment = new BatteryDoorbellSettingExposeOptimizeFragment();
                break;
            case 76:
                targetSettingInfoFragment = new SettingSIMCardManageFragment();
                break;
            case 77:
                targetSettingInfoFragment = new BatteryDoorbellSettingExposeLevelFragment();
                break;
            case 78:
                targetSettingInfoFragment = new BatteryDoorbellSettingVoiceMessageFragment();
                break;
            case 79:
                targetSettingInfoFragment = new SettingAntiFlickerShootFragment();
                break;
            case 80:
                targetSettingInfoFragment = new SettingTimeZoneFragment();
                break;
            case 81:
                targetSettingInfoFragment = new OblaVikLoadInfoSettingFragment();
                break;
            case 82:
                targetSettingInfoFragment = new OblaVikSensorInfoEditFragment();
                break;
            case 83:
                targetSettingInfoFragment = new OblaVikSensorInfoDetailsFragment();
                break;
            case 84:
                targetSettingInfoFragment = new OblaVikSensorScanDiscoveryFragment();
                break;
            case 85:
                targetSettingInfoFragment = new OblaVikBatteryGroupDetailsFragment();
                break;
            case 105:
                targetSettingInfoFragment = new SettingDeviceInternetInfoFragment();
                break;
            case 106:
                targetSettingInfoFragment = new SettingDeviceChannelNameFragment();
                break;
            case 107:
                targetSettingInfoFragment = new SettingDeviceInfoV2Fragment();
                break;
            case 201:
                targetSettingInfoFragment = new SettingAlarmTimePlanFragment();
                break;
            case 202:
                targetSettingInfoFragment = new SettingRepeatDateFragment();
                break;
            case 203:
                targetSettingInfoFragment = new SettingApplyToOtherChannelsFragment();
                break;
            case 204:
                targetSettingInfoFragment = new SettingChannelMsgPushFragment();
                break;
            case 205:
                targetSettingInfoFragment = new SettingMsgPushEventTypeSelectionFragment();
                break;
            case 206:
                targetSettingInfoFragment = new SettingEditPhoneNumberFragment();
                break;
            case 207:
                targetSettingInfoFragment = new SettingNotificationWayFragment();
                break;
            case 208:
                targetSettingInfoFragment = new SettingTimePlanListFragment();
                break;
            case 209:
                targetSettingInfoFragment = new SettingEditTimePlanFragment();
                break;
            case 210:
                targetSettingInfoFragment = new SettingCallNotificationFragment();
                break;
            // Unknown types leave here, before setArguments, so the args passed in are neither
            // attached nor modified. For example, createFragment(999, args) returns null and
            // leaves args as it was.
            default:
                return null;
        }
        // This point is reached only with a non-null fragment. Arguments are attached only when a
        // Bundle exists, which is always the case for 4801 and 4802. For example,
        // createFragment(101, null) returns a SettingDeviceNameFragment with nothing attached.
        if (args != null) {
            targetSettingInfoFragment.setArguments(args);
        }
        // The fragment is only constructed here; adding it to a transaction is left to the caller.
        return targetSettingInfoFragment;
    }

    /**
     * Computed per instance from the runtime class, so each subclass reports its own simple name,
     * for example SettingDeviceNameFragment for page type 101.
     */
    public final String tagName = this.getClass().getSimpleName();
    /**
     * Set together with device from the host activity in initData and again in
     * refreshDeviceSetting. It stays null if the host is not a DeviceSettingModifyActivity.
     */
    public DeviceForSetting deviceForSetting;

    /**
     * Taken from the host in initData. When state is being restored, onCreateView fetches it again
     * if it is still null.
     */
    public TitleBar titleBar;
    /**
     * Non-null only when the attached activity is a DeviceSettingModifyActivity.
     * refreshDeviceSetting, and the host values in initData, depend on it.
     */
    public DeviceSettingModifyActivity settingActivity;

    /**
     * Filled from the host's getListType() in initData, together with listType. It stays 0 when
     * the host is of another type.
     */
    public int deviceChannelId;
    /**
     * Filled from the host's getChannelId3() in initData, together with channelId. It stays 0 when
     * the host is of another type.
     */
    public int deviceSettingCategory;

    /**
     * Every provider field is null until initData runs. After that it holds the INSTANCE object of
     * the class assigned there. Pairings do not follow the field names (for example,
     * wifiSettingProvider holds AiPlanManager.INSTANCE and nvrSettingProvider holds
     * OblaVikRepository.INSTANCE), so read the pairing in initData rather than from the name.
     */
    public DeviceSettingApi2 settingStateProvider;
    public AiPlanService wifiSettingProvider;
    public AlarmTimeApi ringtoneSettingProvider;
    public DeviceSettingService2 cameraSettingProvider;
    public DeviceOfflineAlarmApi doorbellSettingProvider;
    public AudioApi alarmSettingProvider;
    public TimeMiniatureRepo displaySettingProvider;
    public DeviceSettingsApi batterySettingProvider;
    public DeviceSettingApi3 solarSettingProvider;
    public PetDetectionContract deviceInfoProvider;
    public OblaVikLoadSettingManager nvrSettingProvider;
    public SecurityBulletinApi lowPowerSettingProvider;
    public DeviceSettingApi deviceSettingApi;

    /**
     * Holds the view the superclass built in onCreateView; rootView is set to the same view.
     * onCreateView returns contentView only after onSettingViewCreated has run, so a subclass that
     * replaces contentView in that hook changes the view the fragment shows, though rootView keeps
     * the old one.
     */
    public View contentView;

    /**
     * The same host values under the names the Java setting screens read: channelId is deviceSettingCategory, listType
     * deviceChannelId, device deviceForSetting and rootView contentView; each is set with its twin.
     */
    public int channelId;
    public int listType;
    public DeviceForSetting device;
    public View rootView;
    /** The host activity, as the Java screens read it (getActivity() once attached). */
    public FragmentActivity activity;

    /**
     * Returns false unless a subclass overrides it. Nothing in this class reads the result.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Read once, in onViewCreated, and passed to displayActivityProgress. Returning false
     * therefore calls setRefreshEnabled(false) on a DeviceSettingModifyActivity host for this
     * page.
     */
    public boolean isSettingEnabled() {
        return true;
    }

    /**
     * Called at the end of onCreateView, after initData, so the host, device, id and provider
     * fields are already filled when a subclass runs here. It does nothing by default.
     */
    public void onSettingViewCreated(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Empty hook. Nothing in this class calls it.
     */
    public void onSettingLeave() {

    }

    /**
     * Final, so subclasses cannot replace how the device snapshot is refreshed.
     */
    public final void refreshDeviceSetting() {
        // Reads settingActivity, not getActivity(), so it has an effect only after initData has
        // found a DeviceSettingModifyActivity host. Otherwise both device fields keep their
        // current values.
        DeviceSettingModifyActivity activity = settingActivity;
        if (activity != null) {
            // Both names receive the same refreshed object, which keeps deviceForSetting and
            // device in step.
            deviceForSetting = device = activity.refreshDeviceSetting();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, and so after initData and onSettingViewCreated. An
        // isSettingEnabled override can therefore rely on the fields set there.
        displayActivityProgress(isSettingEnabled());
    }

    public void setNeedRefreshResult() {
        // Puts setting_need_refresh = true on the activity result with result code 1. When the
        // fragment is detached, getActivity() is null and nothing is set. A later setResult call
        // on the same activity replaces this result.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("setting_need_refresh", true);
        if (getActivity() != null)
            getActivity().setResult(1, resultIntent);
    }

    public void displayActivityProgress(boolean value) {
        // Sets whether the host allows refreshing. The instanceof test also rejects a null
        // activity, so calling this while detached, or from a host of another type, does nothing.
        FragmentActivity attachActivity = getActivity();
        if (attachActivity instanceof DeviceSettingModifyActivity) {
            ((DeviceSettingModifyActivity) attachActivity).setRefreshEnabled(value);
        }
    }

    public void setActivityProgress(boolean value) {
        // Sets the host's refreshing flag, not whether refreshing is allowed. Like
        // displayActivityProgress, it does nothing without a DeviceSettingModifyActivity host.
        FragmentActivity attachActivity = getActivity();
        if (attachActivity instanceof DeviceSettingModifyActivity) {
            ((DeviceSettingModifyActivity) attachActivity).setRefreshing(value);
        }
    }

    /**
     * Shorthand for setActivityProgress(false), with the same no-op cases.
     */
    public void hideActivityProgress() {
        setActivityProgress(false);
    }

    public void initData(@Nullable Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must run while attached, as it does from onCreateView. activity is filled for any host
        // type, unlike settingActivity.
        FragmentActivity attachedActivity = activity = requireActivity();
        // Host values are copied only for a DeviceSettingModifyActivity. Any other host leaves the
        // title bar, both device fields and both id pairs unchanged, which before the first call
        // means null or 0.
        if (attachedActivity instanceof DeviceSettingModifyActivity) {
            settingActivity = (DeviceSettingModifyActivity) attachedActivity;
            titleBar = settingActivity.getTitleBar();
            deviceForSetting = device = settingActivity.getDeviceForSetting();
            deviceChannelId = listType = settingActivity.getListType();
            deviceSettingCategory = channelId = settingActivity.getChannelId3();
        }
        // The providers are assigned outside the host check, so every instance gets them whatever
        // its host. Each one is read from its class's static INSTANCE, so all setting screens
        // share the same objects. The assignments are independent, and their order has no effect.
        settingStateProvider = DeviceSettingManagerImpl.INSTANCE;
        wifiSettingProvider = AiPlanManager.INSTANCE;
        alarmSettingProvider = SettingAudioManagerImp.INSTANCE;
        doorbellSettingProvider = DeviceOfflineSettingImp.INSTANCE;
        solarSettingProvider = SettingDisplayDevManagerImp.INSTANCE;
        batterySettingProvider = SettingMsgDetectionImp.INSTANCE;
        ringtoneSettingProvider = SettingWeatherForecastImp.INSTANCE;
        cameraSettingProvider = DoorbellSettingProvider.INSTANCE;
        deviceInfoProvider = PetDetectionImp.INSTANCE;
        lowPowerSettingProvider = SecurityBulletinImp.INSTANCE;
        deviceSettingApi = SharedMsgPushManager.INSTANCE;
        displaySettingProvider = SettingTimeMiniatureImpl.INSTANCE;
        nvrSettingProvider = OblaVikRepository.INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass builds the view first, and both view fields point at it before initData
        // and the hook run. Whatever the superclass returns is what this method returns, unless
        // onSettingViewCreated replaces contentView.
        contentView = rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs on every view creation, including recreation after a restore, so the host values
        // and providers are read again each time the view is built.
        initData(savedInstanceState);
        // On a restore, the title bar is fetched again from a known DeviceSettingModifyActivity
        // host if initData left it null.
        if (null != savedInstanceState) {
            if (titleBar == null && settingActivity != null) {
                titleBar = settingActivity.getTitleBar();
            }
        }
        // The subclass hook runs last, once every field above has been filled.
        onSettingViewCreated(savedInstanceState);
        return contentView;
    }
}
