/*
 * Maps the device currently being added to the string and drawable resource IDs that each
 * onboarding screen shows, choosing them by the device type, LED type and flags decoded from its
 * QR code. A single shared instance comes from getInstance, and setDeviceBeanForAdd must be called
 * on it before any getter that reads the device bean. That call builds a DeviceBeanForAddUI, which
 * hands the QR code to the app context and reads the decoded fields back. The getters then build a
 * new holder object on each call (step one, step three, battery doorbell or voice) and fill it
 * through private or public setter helpers. A separate mDeviceType, set through setDeviceType,
 * feeds only getDeviceType and the text lookup.
 */
package com.jaltatia.ipc.producer;

import android.content.Context;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.TimeUtils;

import foundation.common.log.Logger;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 新设备添加流程的入口函数，用以提供设备添加流程展示的相关信息
 */
public class BaseAddDeviceProducer {

    /**
     * Created lazily by getInstance. It is typed as the subclass AddDeviceProducer, so every
     * caller of getInstance shares that one subclass object and its device bean.
     */
    private static AddDeviceProducer INSTANCE = null;

    /**
     * These are the two values showDrawableRes compares against DrawableResource.type. A type that
     * is neither 0 nor 1 makes showDrawableRes leave the view unchanged.
     */
    public static final int DRAWABLE_TYPE_PNG = 0;
    public static final int DRAWABLE_TYPE_GIF = 1;

    private static final String TAG = "BaseAddDeviceProducer";

    /**
     * Returned as-is by getPrepareDeviceTitle.
     */
    private static final int CONFIG_TITLE_PREPARE_DEVICE = R.string.device_add_smartconfig_one_up_title;
    private static final int CONFIG_TITLE_ADD_DEVICE = R.string.device_add_smartconfig_three_guide_title;
    /**
     * These are the devType codes that supportDeviceType accepts through getSupportDeviceType: 0
     * IPC, 1 NVR, 3 video screen, 4 doorbell, 5 solar controller and 7 battery doorbell. Codes 2
     * and 6 are absent, so supportDeviceType(2) returns false.
     */
    private static final int[] CONFIG_SUPPORT_DEVICE_TYPE = {0, 1, 3, 4, 5, 7};

    /**
     * Stays -1 until setDeviceType is called. It is kept apart from the bean's devType decoded
     * from the QR code, and it is read only by getDeviceType and getTextByResourceId.
     */
    protected int mDeviceType = -1;
    /**
     * Null until setDeviceBeanForAdd runs. Every getter that reads devType, ledSupport, directAdd
     * or reonboard dereferences it without a check, so calling one of them first throws a
     * NullPointerException.
     */
    private DeviceBeanForAddUI mDeviceBeanForAdd = null;

    /**
     * Protected, so instances come only from subclasses, such as the AddDeviceProducer that
     * getInstance creates.
     */
    protected BaseAddDeviceProducer() {
    }

    /**
     * 用于获取AddDeviceProducer的单例
     * @return AddDeviceProducer的单例
     */
    public static AddDeviceProducer getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check, made
        // while holding the class lock, stops two threads that both saw null from each creating an
        // instance.
        if (INSTANCE == null) {
            synchronized (BaseAddDeviceProducer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AddDeviceProducer();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Fills the step-three holder for devType 7. Unlike the camera-display, doorbell and NVR
     * setters, it fills the three LED-failure texts while leaving connectWifiLightResID at 0, so
     * those texts appear with no light image. guideTitle picks the direct-add title only when the
     * bean's directAdd is true.
     */
    private void setSmartConfigStepThreeResourceForBatteryDoorbell(SmartConfigStepThreeResource threeResource) {
        threeResource.deviceImgResID = R.drawable.door_ipc2_96_96;
        threeResource.connectWifiLightResID = 0;
        threeResource.guideTitle = mDeviceBeanForAdd.directAdd ? R.string.device_direct_add_smartconfig_three_guide_title :
                R.string.device_add_smartconfig_three_guide_title;
        threeResource.connectWifiTv = R.string.device_add_battery_doorbell_step_four_connect_wifi_loading;
        threeResource.connectWifiFailTv = R.string.device_add_battery_doorbell_step_four_connect_wifi_failure;
        threeResource.connectWifiSuccessTv = R.string.device_add_battery_doorbell_step_four_connect_wifi_success;
        threeResource.deviceAddTv = R.string.device_add_battery_doorbell_step_four_device_add_loading;
        threeResource.deviceAddFailTv = R.string.device_add_battery_doorbell_step_four_device_add_failure;
        threeResource.deviceAddSuccessTv = R.string.device_add_battery_doorbell_step_four_device_add_success;
        threeResource.connectWifiFailForLedTv = R.string.device_add_battery_doorbell_step_four_connect_wifi_failure_green_led;
        threeResource.ledWifiFailTv = R.string.device_add_battery_doorbell_step_four_connect_wifi_failure_green_led_error;
        threeResource.lefWifiSuccessTv = R.string.device_add_battery_doorbell_step_four_connect_wifi_failure_green_led_correct;
        threeResource.addFailReason = 0;
    }

    /**
     * Fills step three for devType 3. All three LED text fields are set to 0, which in these
     * holders marks a slot with no resource.
     */
    private void setSmartConfigStepThreeResourceForCameraDisplay(SmartConfigStepThreeResource threeResource) {
        threeResource.deviceImgResID = R.drawable.video_screen_96_96;
        threeResource.connectWifiLightResID = 0;
        threeResource.guideTitle = mDeviceBeanForAdd.directAdd ? R.string.device_direct_add_smartconfig_three_guide_title :
                R.string.device_add_smartconfig_three_guide_title;
        threeResource.connectWifiTv = R.string.camera_display_connect_wifi;
        threeResource.connectWifiFailTv = R.string.camera_display_connect_wifi_fail;
        threeResource.connectWifiSuccessTv = R.string.camera_display_connect_wifi_success;
        threeResource.deviceAddTv = R.string.camera_display_add_dev;
        threeResource.deviceAddFailTv = R.string.camera_display_add_dev_fail;
        threeResource.deviceAddSuccessTv = R.string.camera_display_add_dev_success;
        threeResource.connectWifiFailForLedTv = 0;
        threeResource.ledWifiFailTv = 0;
        threeResource.lefWifiSuccessTv = 0;
        threeResource.addFailReason = 0;
    }

    /**
     * Fills step three for devType 4, using the same layout as the camera display but with
     * doorbell texts and image, and with no LED texts.
     */
    private void setSmartConfigStepThreeResourceForDoorbellCamera(SmartConfigStepThreeResource threeResource) {
        threeResource.deviceImgResID = R.drawable.door_ipc1_96_96;
        threeResource.connectWifiLightResID = 0;
        threeResource.guideTitle = mDeviceBeanForAdd.directAdd ? R.string.device_direct_add_smartconfig_three_guide_title :
                R.string.device_add_smartconfig_three_guide_title;
        threeResource.connectWifiTv = R.string.doorbell_connecting_wifi;
        threeResource.connectWifiFailTv = R.string.doorbell_connect_wifi_fail;
        threeResource.connectWifiSuccessTv = R.string.doorbell_connect_wifi_success;
        threeResource.deviceAddTv = R.string.doorbell_adding;
        threeResource.deviceAddFailTv = R.string.doorbell_add_fail;
        threeResource.deviceAddSuccessTv = R.string.doorbell_add_success;
        threeResource.connectWifiFailForLedTv = 0;
        threeResource.ledWifiFailTv = 0;
        threeResource.lefWifiSuccessTv = 0;
        threeResource.addFailReason = 0;
    }

    /**
     * Fills step three for devType 0 and any unlisted type. ledSupport picks the light image and
     * the three LED texts. For example, ledSupport 2 gives light_red and addFailReason 1, the only
     * case in the file that sets 1. The default case does not set connectWifiLightResID; it stays
     * 0 because the holder is always freshly created by getSmartConfigStepThreeResource.
     */
    private void setSmartConfigStepThreeResourceForIPC(SmartConfigStepThreeResource threeResource) {
        threeResource.deviceImgResID = R.drawable.ipc_96_96;
        switch (mDeviceBeanForAdd.ledSupport) {
            case 1:
                threeResource.connectWifiLightResID = R.drawable.light_green_red;
                //green-red light
                threeResource.connectWifiFailForLedTv = R.string.device_add_smartconfig_three_red_green_tip;
                threeResource.ledWifiFailTv = R.string.device_add_smartconfig_three_red_green_light_err;
                threeResource.lefWifiSuccessTv = R.string.device_add_smartconfig_three_red_green_no_err;
                threeResource.addFailReason = 0;

                break;
            case 3:
                threeResource.connectWifiLightResID = R.drawable.light_green;
                //green light
                threeResource.connectWifiFailForLedTv = R.string.device_add_smartconfig_three_green_tip;
                threeResource.ledWifiFailTv = R.string.device_add_smartconfig_three_green_light_err;
                threeResource.lefWifiSuccessTv = R.string.device_add_smartconfig_three_green_no_err;
                threeResource.addFailReason = 0;
                break;
            case 2:
                threeResource.connectWifiLightResID = R.drawable.light_red;
                //red light
                threeResource.connectWifiFailForLedTv = R.string.device_add_smartconfig_three_error_red_tips;
                threeResource.ledWifiFailTv = R.string.device_add_smartconfig_three_red_tips_error;
                threeResource.lefWifiSuccessTv = R.string.device_add_smartconfig_three_red_tips_ok;
                threeResource.addFailReason = 1;

                break;
            default:
                threeResource.connectWifiFailForLedTv = 0;
                threeResource.ledWifiFailTv = 0;
                threeResource.lefWifiSuccessTv = 0;
                threeResource.addFailReason = 0;
                break;
        }

        // These title and progress texts are set after the switch, so they are the same for every
        // ledSupport value.
        threeResource.guideTitle = mDeviceBeanForAdd.directAdd ? R.string.device_direct_add_smartconfig_three_guide_title :
                R.string.device_add_smartconfig_three_guide_title;
        threeResource.connectWifiTv = R.string.device_add_smartconfig_three_loading;
        threeResource.connectWifiFailTv = R.string.device_add_smartconfig_three_error;
        threeResource.connectWifiSuccessTv = R.string.device_add_smartconfig_three_ok;
        threeResource.deviceAddTv = R.string.device_add_smartconfig_three_loading_online;
        threeResource.deviceAddFailTv = R.string.onboarding_device_add_three_error;
        threeResource.deviceAddSuccessTv = R.string.device_add_smartconfig_three_ok_online;

    }

    /**
     * Fills step three for devType 1. connectWifiTv and connectWifiFailTv are 0, so only the
     * connect-success text and the three device-add texts carry resources.
     */
    private void setSmartConfigStepThreeResourceForNVR(SmartConfigStepThreeResource threeResource) {
        threeResource.deviceImgResID = R.drawable.nvr_96_96;
        threeResource.connectWifiLightResID = 0;
        threeResource.guideTitle = mDeviceBeanForAdd.directAdd ? R.string.device_direct_add_smartconfig_three_guide_title :
                R.string.device_add_smartconfig_three_guide_title;

        threeResource.connectWifiTv = 0;
        threeResource.connectWifiFailTv = 0;
        threeResource.connectWifiSuccessTv = R.string.device_add_nvr_three_ok;
        threeResource.deviceAddTv = R.string.device_ad_nvr_three_loading_online;
        threeResource.deviceAddFailTv = R.string.onboarding_nvr_add_three_error;
        threeResource.deviceAddSuccessTv = R.string.device_add_nvr_three_ok_online;
        threeResource.connectWifiFailForLedTv = 0;
        threeResource.ledWifiFailTv = 0;
        threeResource.lefWifiSuccessTv = 0;
        threeResource.addFailReason = 0;
    }

    /**
     * Fills step three for devType 5 in the same shape as the NVR setter: there are no Wi-Fi
     * progress or failure texts, only the success and device-add texts, plus its own device image.
     */
    private void setSmartConfigStepThreeResourceForOblaVik(SmartConfigStepThreeResource threeResource) {
        threeResource.deviceImgResID = R.drawable.solar_energy_control_96_96;
        threeResource.connectWifiLightResID = 0;
        threeResource.guideTitle = mDeviceBeanForAdd.directAdd ? R.string.device_direct_add_smartconfig_three_guide_title :
                R.string.device_add_smartconfig_three_guide_title;

        threeResource.connectWifiTv = 0;
        threeResource.connectWifiFailTv = 0;
        threeResource.connectWifiSuccessTv = R.string.device_add_solar_controller_three_ok;
        threeResource.deviceAddTv = R.string.device_ad_solar_controller_three_loading_online;
        threeResource.deviceAddFailTv = R.string.onboarding_solar_controller_add_three_error;
        threeResource.deviceAddSuccessTv = R.string.device_add_solar_controller_three_ok_online;
        threeResource.connectWifiFailForLedTv = 0;
        threeResource.ledWifiFailTv = 0;
        threeResource.lefWifiSuccessTv = 0;
        threeResource.addFailReason = 0;
    }

    /**
     * The voice setters each fill only voiceSendDevResID, the image of the device that receives
     * the sound, chosen per type.
     */
    private void setVoiceConfigResourceForBatteryDoorbell(VoiceConfigResource voiceResource) {
        voiceResource.voiceSendDevResID = R.drawable.door_ipc2_96_96;
    }

    private void setVoiceConfigResourceForCameraDisplay(VoiceConfigResource voiceResource) {
        voiceResource.voiceSendDevResID = R.drawable.video_screen_96_96;
    }

    private void setVoiceConfigResourceForDoorBell(VoiceConfigResource voiceResource) {
        voiceResource.voiceSendDevResID = R.drawable.door_ipc1_96_96;
    }

    private void setVoiceConfigResourceForIPC(VoiceConfigResource voiceResource) {
        voiceResource.voiceSendDevResID = R.drawable.ipc_96_96;
    }

    /**
     * 该函数用于获取用户开始设备扫描处的标题
     * @return 标题的资源文件ID
     */
    public int getAutoScanTitle() {
        // Only devType 7 gets the Wi-Fi-direct step-two title; every other type gets the common
        // auto-scan title.
        switch (mDeviceBeanForAdd.devType){
            case 7:
                return R.string.device_add_battery_doorbell_wifi_direct_step_two_title;
            default:
                return R.string.onboarding_device_add_auto_scan_guide_title;
        }
    }

    /**
     * Returns null before setDeviceBeanForAdd. Otherwise it returns the same object the getters
     * read, so field changes made through it, such as to reonboard or directAdd, affect later
     * getter results.
     */
    public DeviceBeanForAddUI getDeviceBeanForAdd() {
        return mDeviceBeanForAdd;
    }

    /**
     * 获取设备类型，IPC,NVR等
     * @return 设备类型
     */
    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * 该函数用于获取电池门铃配网的相关UI资源
     * @param step 配网的步骤，分为0、1、2、4、5
     * @return 对应步骤的BatteryDoorbellResource，未知步骤时各字段保持默认值
     */
    public BatteryDoorbellResource getSmartConfigBatteryDoorbellResource(int step) {

        // A fresh holder is made on each call. For a step with no case, for example 3, it comes
        // back with int fields 0, the emphasis array null and both Boolean flags null.
        BatteryDoorbellResource batteryDoorbellResource = new BatteryDoorbellResource();

        switch (step) {
            case BatteryDoorbellResource.STEP_ONE:
                setSmartConfigBatteryDoorbellStepOneResource(batteryDoorbellResource);
                break;
            case BatteryDoorbellResource.STEP_ONE_TIP:
                setSmartConfigBatteryDoorbellStepOneTipResource(batteryDoorbellResource);
                break;
            case BatteryDoorbellResource.STEP_ONE_ERROR:
                setSmartConfigBatteryDoorbellStepOneErrorResource(batteryDoorbellResource);
                break;
            case BatteryDoorbellResource.STEP_ONE_WIFI_CHANGE:
                setSmartConfigBatteryDoorbellStepOneWifiChangeResource(batteryDoorbellResource);
                break;
            case BatteryDoorbellResource.STEP_ONE_WIFI_CHANGE_ERROR:
                setSmartConfigBatteryDoorbellStepOneWifiChangeErrorResource(batteryDoorbellResource);
                break;
            default:
                break;
        }

        return batteryDoorbellResource;
    }

    /**
     *
     * 该函数用于获取SmartConfig的第一步的资源文件ID
     * @return 含有五个字段的SmartConfigStepOneResource
     * @see SmartConfigStepOneResource
     */
    public SmartConfigStepOneResource getSmartConfigStepOneResource() {
        // reonboard is checked before devType, so it overrides every LED-based choice below.
        // devType 4 gets the doorbell image and guide, and any other type gets the common image.
        // Both pass -1 as notOkContent instead of a string ID.
        if (mDeviceBeanForAdd.reonboard) {
            if (mDeviceBeanForAdd.devType != 4) {
                return new SmartConfigStepOneResource(
                        R.drawable.device_add_by_smartconfig_step1_wireless_none, 0,
                        R.string.device_add_reonboard_one_content,
                        R.string.device_add_reonboard_ont_confirm, -1);
            } else {
                return new SmartConfigStepOneResource(R.drawable.door_ipc_step1, 0,
                        R.string.device_add_reonboard_one_guide_doorbell,
                        R.string.device_add_reonboard_ont_confirm, -1);
            }
        }
        // devType 0 branches again on ledSupport. For example, ledSupport 3 yields light_green
        // with the green guide, ok and error texts. Each inner case returns, so control never
        // falls through into case 1. Unlike step three, types 5 and 7 have no case here and take
        // the generic default.
        switch (mDeviceBeanForAdd.devType) {
            case 0:
                switch (mDeviceBeanForAdd.ledSupport) {
                    case 1:
                        return new SmartConfigStepOneResource(
                                R.drawable.device_add_by_smartconfig_step1_wireless_none,
                                R.drawable.light_green_red,
                                R.string.device_add_smartconfig_one_down_rg_title,
                                R.string.device_add_smartconfig_one_ok,
                                R.string.device_add_smartconfig_one_error);

                    case 3:
                        return new SmartConfigStepOneResource(
                                R.drawable.device_add_by_smartconfig_step1_wireless_none,
                                R.drawable.light_green,
                                R.string.device_add_smartconfig_one_guide_content_green,
                                R.string.device_add_smartconfig_one_green_ok,
                                R.string.device_add_smartconfig_one_green_error);

                    case 2:
                        return new SmartConfigStepOneResource(
                                R.drawable.device_add_by_smartconfig_step1_wireless_none,
                                R.drawable.light_red,
                                R.string.device_add_smartconfig_one_guide_content_red,
                                R.string.device_add_smartconfig_one_red_ok,
                                R.string.device_add_smartconfig_one_red_error);
                    default:
                        return new SmartConfigStepOneResource(
                                R.drawable.device_add_by_smartconfig_step1_wireless_none, 0,
                                R.string.device_add_wired_one_guide_content,
                                R.string.device_add_smartconfig_one_ok_common,
                                R.string.device_add_smartconfig_one_error_common);
                }
            case 1:
                return new SmartConfigStepOneResource(
                        R.drawable.device_add_by_smartconfig_step1_wireless_none, 0,
                        R.string.device_add_wired_one_guide_content,
                        R.string.device_add_smartconfig_one_ok_common,
                        R.string.device_add_smartconfig_one_error_common);
            case 3:
                return new SmartConfigStepOneResource(R.drawable.step1_wireless_videoscreen, 0,
                        R.string.device_add_camera_display_one_guide_content,
                        R.string.device_add_smartconfig_one_ok_common,
                        R.string.device_add_smartconfig_one_error_common);
            // The doorbell is the only non-IPC type given a light image (light_dooripc) at step
            // one.
            case 4:
                return new SmartConfigStepOneResource(R.drawable.door_ipc_step1,
                        R.drawable.light_dooripc,
                        R.string.device_add_smartconfig_one_guide_doorbell,
                        R.string.device_add_smartconfig_one_ok_doorbell,
                        R.string.device_add_smartconfig_one_error_doorbell);
            default:
                return new SmartConfigStepOneResource(
                        R.drawable.device_add_by_smartconfig_step1_wireless_none, 0,
                        R.string.device_add_wired_one_guide_content,
                        R.string.device_add_smartconfig_one_ok_common,
                        R.string.device_add_smartconfig_one_error_common);
        }
    }

    /**
     * 该函数用于获取SmartConfig的第三步的资源文件ID，未知类型按IPC处理
     * @return 第三步的SmartConfigStepThreeResource
     * @see SmartConfigStepThreeResource
     */
    public SmartConfigStepThreeResource getSmartConfigStepThreeResource() {

        // case 0 shares its branch with default, so any type not listed, such as 2 or 6, is given
        // the IPC resources.
        SmartConfigStepThreeResource stepThreeResource = new SmartConfigStepThreeResource();
        switch (mDeviceBeanForAdd.devType) {
            case 0:
            default:
                setSmartConfigStepThreeResourceForIPC(stepThreeResource);
                break;
            case 1:
                setSmartConfigStepThreeResourceForNVR(stepThreeResource);
                break;
            case 3:
                setSmartConfigStepThreeResourceForCameraDisplay(stepThreeResource);
                break;
            case 4:
                setSmartConfigStepThreeResourceForDoorbellCamera(stepThreeResource);
                break;
            case 5:
                setSmartConfigStepThreeResourceForOblaVik(stepThreeResource);
                break;
            case 7:
                setSmartConfigStepThreeResourceForBatteryDoorbell(stepThreeResource);
                break;
        }
        return stepThreeResource;
    }

    /**
     * 该函数用于获取支持添加的设备类型模式
     * @return 支持添加的设备
     */

    protected int[] getSupportDeviceType(){
        // Returns the shared static array itself, not a copy, so a caller that writes into it
        // changes what supportDeviceType accepts for every caller. Subclasses may override this
        // method to return a different set.
        return CONFIG_SUPPORT_DEVICE_TYPE;
    }

    public String getTextByResourceId(Context context,int id){
        // Passes mDeviceType rather than the bean's devType, so the result depends on
        // setDeviceType having been called. Before that, -1 is passed.
        return TimeUtils.getDeviceText(context,id,mDeviceType);
    }

    /**
     * 该函数用于获取Voice设备类型添加时，发声设备的资源
     * @return 含有1个字段的VoiceConfigResource
     * @see VoiceConfigResource
     */
    public VoiceConfigResource getVoiceConfigResource() {

        // Types 0, 1 and 5 share the IPC image. A type with no case, such as 2, leaves
        // voiceSendDevResID at 0.
        VoiceConfigResource voiceResource = new VoiceConfigResource();
        switch (mDeviceBeanForAdd.devType) {
            case 7:
                setVoiceConfigResourceForBatteryDoorbell(voiceResource);
                break;
            case 3:
                setVoiceConfigResourceForCameraDisplay(voiceResource);
                break;
            case 4:
                setVoiceConfigResourceForDoorBell(voiceResource);
                break;
            case 0:
            case 5:
            case 1:
                setVoiceConfigResourceForIPC(voiceResource);
                break;
            default:
                break;

        }
        return voiceResource;
    }

    /*
   设置要展示设备的数据
    */
    public void setDeviceBeanForAdd(String qrCode, boolean manual, int listType) {
        // Each call replaces the previous bean with a new one. Building it sets the QR code on the
        // app context and decodes the device fields, so this must run before the getters that read
        // the bean.
        mDeviceBeanForAdd = new DeviceBeanForAddUI(qrCode, manual, listType);
    }

    /**
     * Only getDeviceType and getTextByResourceId read the value stored here.
     */
    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * 设置电池门铃配网第一步的显示内容，当类型为STEP_ONE_ERROR是的显示内容
     * @param batteryDoorbellResource 电池门铃配网第一步的UI资源
     * @see BatteryDoorbellResource
     */
    public void setSmartConfigBatteryDoorbellStepOneErrorResource(BatteryDoorbellResource batteryDoorbellResource) {
        // The error step shows only the help view. The guide and button strings are 0, and the
        // emphasis array is empty rather than null.
        batteryDoorbellResource.titleStrID = R.string.device_add_help;
        batteryDoorbellResource.guideStrID = 0;
        batteryDoorbellResource.guideEmphasizeStrIDs = new int[]{};
        batteryDoorbellResource.tipImgDrawableID = 0;
        batteryDoorbellResource.okStrID = 0;
        batteryDoorbellResource.errorStrID = 0;
        batteryDoorbellResource.isShowHelp = true;
        batteryDoorbellResource.isShowDevice = false;
    }

    /**
     * 设置电池门铃配网第一步的显示内容，当类型为STEP_ONE时的显示内容
     * @param batteryDoorbellResource 电池门铃配网第一步的UI资源
     * @see BatteryDoorbellResource
     */
    public void setSmartConfigBatteryDoorbellStepOneResource(BatteryDoorbellResource batteryDoorbellResource) {
        // The main step one sets three emphasis strings alongside the guide. The chained
        // assignment sets both isShowDevice and isShowHelp to false.
        batteryDoorbellResource.titleStrID = R.string.device_add_battery_doorbell_step_one_title;
        batteryDoorbellResource.guideStrID = R.string.device_add_battery_doorbell_step_one_guide;
        batteryDoorbellResource.guideEmphasizeStrIDs =
                new int[]{R.string.device_add_battery_doorbell_step_repeater,
                        R.string.device_add_battery_doorbell_step_doorbell,
                        R.string.device_add_battery_doorbell_step_three_seconds};
        batteryDoorbellResource.tipImgDrawableID = R.drawable.step1_wireless_door_ipc_battery;
        batteryDoorbellResource.okStrID = R.string.device_add_battery_doorbell_step_one_ok;
        batteryDoorbellResource.errorStrID = R.string.device_add_battery_doorbell_step_one_error;
        batteryDoorbellResource.isShowDevice = batteryDoorbellResource.isShowHelp = false;
    }

    /**
     * 设置电池门铃配网第一步的显示内容，当类型为STEP_ONE_TIP时的显示内容
     * @param batteryDoorbellResource 电池门铃配网第一步的UI资源
     * @see BatteryDoorbellResource
     */
    public void setSmartConfigBatteryDoorbellStepOneTipResource(BatteryDoorbellResource batteryDoorbellResource) {
        // okStrID is 0, so the only button string is errorStrID, which holds the tip's ok text.
        batteryDoorbellResource.titleStrID = R.string.device_add_battery_doorbell_step_one_tip_title;
        batteryDoorbellResource.guideStrID = R.string.device_add_battery_doorbell_step_one_tip_guide;
        batteryDoorbellResource.guideEmphasizeStrIDs = new int[]{R.string.device_add_battery_doorbell_step_repeater};
        batteryDoorbellResource.tipImgDrawableID = R.drawable.check_door_ipc_battery_distance;
        batteryDoorbellResource.okStrID = 0;
        batteryDoorbellResource.errorStrID = R.string.device_add_battery_doorbell_step_one_tip_ok;
        batteryDoorbellResource.isShowDevice = batteryDoorbellResource.isShowHelp = false;
    }

    /**
     * 设置电池门铃配网第一步的显示内容，当类型为STEP_ONE_WIFI_CHANGE_ERROR是的显示内容
     * @param batteryDoorbellResource 电池门铃配网第一步的UI资源
     * @see BatteryDoorbellResource
     */
    public void setSmartConfigBatteryDoorbellStepOneWifiChangeErrorResource(BatteryDoorbellResource batteryDoorbellResource) {
        // The Wi-Fi-change error step sets no emphasis strings and no ok string, and keeps both
        // the device and help views hidden.
        batteryDoorbellResource.titleStrID = R.string.device_add_battery_doorbell_wifi_direct_step_one_error_title;
        batteryDoorbellResource.guideStrID = R.string.device_add_battery_doorbell_wifi_direct_step_one_error_guide;
        batteryDoorbellResource.guideEmphasizeStrIDs = new int[]{};
        batteryDoorbellResource.tipImgDrawableID = R.drawable.check_door_ipc_battery;
        batteryDoorbellResource.okStrID = 0;
        batteryDoorbellResource.errorStrID = R.string.device_add_battery_doorbell_wifi_direct_step_one_error_error;
        batteryDoorbellResource.isShowDevice = batteryDoorbellResource.isShowHelp = false;
    }

    /**
     * 设置电池门铃配网第一步的显示内容，当类型为STEP_ONE_WIFI_CHANGE是的显示内容
     * @param batteryDoorbellResource 电池门铃配网第一步的UI资源
     * @see BatteryDoorbellResource
     */
    public void setSmartConfigBatteryDoorbellStepOneWifiChangeResource(BatteryDoorbellResource batteryDoorbellResource) {
        // This is the only battery doorbell step that sets isShowDevice to true. It carries no tip
        // image.
        batteryDoorbellResource.titleStrID = R.string.device_add_battery_doorbell_wifi_direct_step_one_title;
        batteryDoorbellResource.guideStrID = R.string.device_add_battery_doorbell_wifi_direct_step_one_guide;
        batteryDoorbellResource.guideEmphasizeStrIDs =
                new int[]{R.string.device_add_battery_doorbell_step_doorbell,
                        R.string.device_add_battery_doorbell_step_three_seconds};
        batteryDoorbellResource.tipImgDrawableID = 0;
        batteryDoorbellResource.okStrID = R.string.device_add_battery_doorbell_wifi_direct_step_one_ok;
        batteryDoorbellResource.errorStrID = R.string.device_add_battery_doorbell_wifi_direct_step_one_error;
        batteryDoorbellResource.isShowDevice = true;
        batteryDoorbellResource.isShowHelp = false;
    }

    public void showDrawableRes(GifImageView gif, DrawableResource res) {
        // If either argument is null, it logs which one and returns without touching the view.
        if (gif == null || res == null) {
            Logger.w(TAG, "gif is null ? " + (gif == null) + ": res is null ? " + (res == null));
            return;
        }
        // PNG resources are set directly by ID. GIF resources are decoded into a GifDrawable from
        // the application's resources. If decoding throws an IOException, the error is logged and
        // the view keeps whatever image it had.
        if (res.type == DRAWABLE_TYPE_PNG) {
            gif.setImageResource(res.res);
        } else if (res.type == DRAWABLE_TYPE_GIF) {
            try {
                GifDrawable gifFromResource = new GifDrawable(IPCApplication.instance.getResources(), res.res);
                gif.setImageDrawable(gifFromResource);
            } catch (IOException e) {
                Logger.e(TAG, IPCApplication.instance.getString(R.string.device_add_find_gif_error));
            }
        }
    }


    /**
     * 判断设备类型是否可以直接添加以及是否支持该设备类型
     * @return true 支持 false 暂不支持
     */
    public boolean supportDeviceAddByType(){
        // Returns true in every case here. Subclasses may override it because it is public and not
        // final.
        return true;
    }

    /**
     * 判断是否支持该设备类型
     * @param devType 设备类型
     * @return true 支持 false 暂不支持
     */
    public boolean supportDeviceType(int devType){
        // Scans the supported types one by one. For example, 5 matches and returns true, while 2
        // reaches the end and returns false.
        int[] deviceTypes = getSupportDeviceType();
        for (int type:deviceTypes){
            if (type == devType)
                return true;
        }
        return false;
    }

    /**
     * 该函数用于获取设备的端口号，默认为80端口
     * @return 端口号
     */
    public int getOnboardPort(){
        // Returns the same value, 80, that DeviceBeanForAddUI sets as the default devPort.
        return 80;
    }

    /**
     * 该函数用于获取准备设备的界面标题
     * @return 标题的资源文件ID
     */
    public int getPrepareDeviceTitle() {
        return CONFIG_TITLE_PREPARE_DEVICE;
    }

    /**
     * 该方法用于设置是否开启声波功能
     * @return true  开启 false 关闭
     */
    public boolean hasAudioConfig(){
        // Always returns true here; subclasses can override it.
        return true;
    }

    /**
     * This is an inner class, not a static one, so each bean holds a reference to the producer
     * that created it. Its fields come from the constructor arguments, the app context, and fixed
     * defaults.
     */
    public class DeviceBeanForAddUI {

        public String qrcode;

        public int bindState;

        public int onlineState;

        public String wifiSSID;

        public String wifiPwd;

        public int devType; //0-IPC，1-NVR，3-视频屏，4-门铃，5-太阳能控制器，7-电池门铃

        public int ledSupport; //普通摄像机(IPC)类型专用，指引灯支持类型，1-绿红，2-红，3-绿，其它-不支持

        public int voiceSupport;

        public int onboardingState; //2、6、9为有线连接模式

        public String wifiBssid;

        public int wifiAuth;

        public int devPort;

        public String devPwd;

        public String devModel;

        public boolean manual;

        public boolean retry;

        public boolean wired; //是否支持有线配置

        public int connectWifiTime; //配置WiFi时间

        public boolean directAdd; //是否使用直连方式配网

        public boolean oldQRcode; //是否是旧的二维码类型

        public boolean reonboard;
        public int listType;

        /**
         * The onboardGet* reads take no QR argument and are made only after onboardSetQRCode has
         * been given this bean's code and manual flag.
         */
        public DeviceBeanForAddUI(String qrCode, boolean manual, int listType) {
            this.qrcode = qrCode;
            this.manual = manual;
            this.listType = listType;
            IPCAppContext appContext = IPCApplication.instance.getAppContext();
            appContext.onboardSetQRCode(qrcode, manual);
            devType = appContext.onboardGetDeviceTypeByQRCode();
            ledSupport = appContext.onboardGetLedTypeByQRCode();
            onboardingState = appContext.onboardGetOnboardingTypeByQRCode();
            voiceSupport = appContext.onboardGetSpeakerTypeByQRCode();
            // oldQRcode is true only when onboardCheckQRCode returns exactly 2.
            oldQRcode = appContext.onboardCheckQRCode(qrcode) == 2;
            bindState = 0;
            onlineState = 0;
            wifiSSID = "";
            wifiPwd = "";
            wifiBssid = "";
            wifiAuth = 0;
            // The Wi-Fi and password fields start empty and the port starts at 80. Nothing in this
            // constructor fills them further.
            devPort = 80;
            devPwd = "";
            retry = false;
            connectWifiTime = 0;
            // For example, onboardingState 6 gives wired true, while 3 gives false.
            wired = onboardingState == 2 ||
                    onboardingState == 6 ||
                    onboardingState == 9;

            // The result of onboardOnGetDeviceStatus is dereferenced directly for the model.
            devModel = appContext.onboardOnGetDeviceStatus().getDevModel();
            // Starts false, so the reonboard branch of getSmartConfigStepOneResource runs only if
            // a caller sets it true afterwards.
            reonboard = false;
        }
    }

    /**
     * Pairs a resource ID with one of the DRAWABLE_TYPE_* values for showDrawableRes. As an inner
     * class, it is created through a producer instance.
     */
    public class DrawableResource {
        public int res;
        public int type;

        public DrawableResource(int res, int type) {
            this.res = res;
            this.type = type;
        }
    }

    /**
     * This is a static nested class, unlike the other holders, so it can be created without a
     * producer. The step codes skip 3.
     */
    public static class BatteryDoorbellResource {

        public static final int STEP_ONE = 0;
        public static final int STEP_ONE_TIP = 1;
        public static final int STEP_ONE_ERROR = 2;
        public static final int STEP_ONE_WIFI_CHANGE = 4;
        public static final int STEP_ONE_WIFI_CHANGE_ERROR = 5;

        public int titleStrID;
        public int guideStrID;
        public int[] guideEmphasizeStrIDs;
        public int tipImgDrawableID;
        public int okStrID;
        public int errorStrID;
        /**
         * These are boxed Booleans, so they stay null until one of the step setters assigns them.
         */
        public Boolean isShowHelp;
        public Boolean isShowDevice;

    }

    /**
     * In this holder, lightDrawable 0 means no light image, and notOkContent is -1 on the
     * reonboard paths.
     */
    public class SmartConfigStepOneResource {

        public int drawable;
        public int lightDrawable;
        public int guideContent;
        public int okContent;
        public int notOkContent;

        public SmartConfigStepOneResource(int drawable, int lightDrawable, int guideContent,
                                          int okContent, int notOkContent) {
            this.drawable = drawable;
            this.lightDrawable = lightDrawable;
            this.guideContent = guideContent;
            this.okContent = okContent;
            this.notOkContent = notOkContent;
        }
    }

    /**
     * The step-three setters use 0 in any field to mean that slot has no resource. addFailReason
     * is 1 only for an IPC with ledSupport 2.
     */
    public class SmartConfigStepThreeResource {

        public int deviceImgResID;
        public int connectWifiLightResID;
        public int guideTitle;
        public int connectWifiTv;
        public int connectWifiFailTv;
        public int connectWifiSuccessTv;
        public int deviceAddTv;
        public int deviceAddFailTv;
        public int deviceAddSuccessTv;
        public int connectWifiFailForLedTv;
        public int ledWifiFailTv;
        public int lefWifiSuccessTv;
        public int addFailReason;
    }

    /**
     * Filled by the voice setters with one image ID. It stays 0 for types that
     * getVoiceConfigResource does not list.
     */
    public class VoiceConfigResource {

        public int voiceSendDevResID;
    }
}
