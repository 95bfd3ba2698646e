/*
 * Implements the StartDeviceAddActivity router service by turning each entry call into a launch of
 * one device-add screen. Most methods pass their arguments straight to a static start or launch
 * helper of the target activity, wrapped in a trace entry and exit. A few build the launch
 * themselves. The two offline help entries load the device from DeviceAddRepository and choose
 * between a bridge page for dual-mode IPC devices and a native activity. The two ONVIF entries
 * convert a list bean into a DeviceBeanFromOnvif, and one fragment entry builds the password
 * screen intent directly. The class keeps no state of its own.
 */
package com.jaltatia.tpdeviceaddimplmodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType
import addcamera.DoorbellAddNavigator
import app.devicehelper.AppUtils as BridgeRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvifForDeviceList
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.AddDeviceBySmartConfigActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddActivatePwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddConnectDoorbellActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddEntranceActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddOfflineHelpActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddSetIndoorRingActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddSetLocationActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceDiscoverFailHelpActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListActivateActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DisplayDevDiscoverActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRActivateChmSelectActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRDiscoverCameraActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.OnBoardingActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.WifiConnectChangeActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.cameradisplay.CameraDisplayBindChannelActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddOfflineAutoDiscoverDevPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.SecurityTesterAddActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.TesterIPCListActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect.WiFiDirectSwitchConnectTypeActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect.WiFiDirectWiFiListActivity
import app.deviceadd.DeviceAddRepository
import tracelog.MethodTrace

/**
 * ARouter finds this service by the path below, so renaming the path breaks lookups that use it.
 * ARouter builds its own instance by reflection, separate from the companion INSTANCE. Because the
 * class holds no state, both instances behave the same.
 */
@Route(path = "/DeviceAdd/DeviceAddRouter")
class StartDeviceAddActivityImpl : StartDeviceAddActivity {

    companion object {
        /**
         * Eager singleton, created when the companion is first initialized.
         */
        private val INSTANCE = StartDeviceAddActivityImpl()

        fun getInstance(): StartDeviceAddActivityImpl {
            MethodTrace.enter(13339)
            val startDeviceAddActivityImpl = INSTANCE
            MethodTrace.exit(13339)
            return startDeviceAddActivityImpl
        }
    }

    /**
     * Chooses the offline help page for the device that DeviceAddRepository returns for this id
     * and list type. A dual-mode IPC gets the bridge page "dual-mode-ipc-offline-help", with its
     * MAC and list type in a bundle. Any other device gets DeviceAddOfflineHelpActivity, with the
     * id and list type as extras. Both paths use request code 503, so the fragment's result
     * handler sees the same code either way.
     */
    override fun startDeviceAddFromFragment(
        fragment: Fragment,
        currentListType: Int,
        deviceId: Long
    ) {
        MethodTrace.enter(13397)
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(deviceId, currentListType)
        if (deviceForAdd.isDualModeIPC()) {
            val bundle = Bundle()
            // The bridge page is given the MAC rather than the device id, and its key names differ
            // from the native intent's extras below.
            bundle.putString("extra_device_mac", deviceForAdd.getMac())
            bundle.putInt("extra_list_type", currentListType)
            BridgeRouter.openBridgeFragment("dual-mode-ipc-offline-help", fragment, 503, bundle)
        } else {
            val intent = Intent(fragment.activity, DeviceAddOfflineHelpActivity::class.java)
            intent.putExtra("list_type", currentListType)
            intent.putExtra("device_add_device_id", deviceId)
            // Started from the fragment, so the 503 result is delivered to the fragment rather
            // than to its activity.
            fragment.startActivityForResult(intent, 503)
        }
        MethodTrace.exit(13397)
    }

    override fun startDeviceAddFromEither(
        activity: Activity,
        fragment: Fragment,
        deviceId: Long,
        listType: Int,
        addPM: Boolean
    ) {
        MethodTrace.enter(13544)
        // Both activity and fragment are forwarded; DeviceAddSetLocationActivity's helper decides
        // which one starts the screen and receives the result.
        DeviceAddSetLocationActivity.startForResultFromFragment(activity, fragment, deviceId, listType, addPM)
        MethodTrace.exit(13544)
    }

    override fun startDeviceAddFromFragmentSimple(fragment: Fragment, listType: Int) {
        MethodTrace.enter(13537)
        // Opens the QR code add screen for a result returned to the fragment.
        DeviceAddByQrcodeActivity.startForResult(fragment, listType)
        MethodTrace.exit(13537)
    }

    override fun startDeviceAddLanding(activity: Activity) {
        MethodTrace.enter(13496)
        // Opens the discovery failure help screen; no device id or list type is passed.
        DeviceDiscoverFailHelpActivity.start(activity)
        MethodTrace.exit(13496)
    }

    override fun startDeviceAddForSetup(activity: Activity, deviceId: Long, listType: Int) {
        MethodTrace.enter(13419)
        // Opens the device discovery display screen for this id and list type.
        DisplayDevDiscoverActivity.launch(activity, deviceId, listType)
        MethodTrace.exit(13419)
    }

    override fun startDeviceAddReset(activity: Activity) {
        MethodTrace.enter(13458)
        // Opens the device list activation screen without any device arguments.
        DeviceListActivateActivity.start(activity)
        MethodTrace.exit(13458)
    }

    override fun startDeviceAddIntro(activity: Activity) {
        MethodTrace.enter(13436)
        // Opens the security tester add screen without any device arguments.
        SecurityTesterAddActivity.start(activity)
        MethodTrace.exit(13436)
    }

    override fun startDeviceAddHome(activity: Activity) {
        MethodTrace.enter(13366)
        // Navigates by ARouter path, not by class, so no class from the device list module is
        // referenced here.
        ARouter.getInstance().build("/DeviceListManager/LocalDeviceListActivity").navigation(activity)
        MethodTrace.exit(13366)
    }

    override fun startDeviceAddWithRemote(
        activity: Activity,
        entry: Int,
        deviceId: Long,
        listType: Int,
        enableEncryption: Boolean
    ) {
        MethodTrace.enter(13425)
        // Opens the password screen from an activity, passing entry and the encryption flag
        // through unchanged.
        DeviceAddPwdActivity.start(activity, entry, deviceId, listType, enableEncryption)
        MethodTrace.exit(13425)
    }

    override fun startDeviceAddWithMode(
        activity: Activity,
        listType: Int,
        entranceType: Int
    ) {
        MethodTrace.enter(13368)
        // Opens the add entrance screen for the given list type and entrance type.
        DeviceAddEntranceActivity.startForDeviceType(activity, listType, entranceType)
        MethodTrace.exit(13368)
    }

    override fun startDeviceAddWithChannel(
        activity: Activity,
        deviceId: Long,
        listType: Int
    ) {
        MethodTrace.enter(13454)
        // Opens the cloud tip success screen for the added device.
        DeviceAddSuccessCloudTipActivity.launch(activity, deviceId, listType)
        MethodTrace.exit(13454)
    }

    override fun startDeviceAddByDevice(activity: Activity, deviceId: Long, listType: Int) {
        MethodTrace.enter(13493)
        // Opens the connect-doorbell screen for this id and list type.
        DeviceAddConnectDoorbellActivity.start(activity, deviceId, listType)
        MethodTrace.exit(13493)
    }

    override fun startDeviceAddWithWifiInfo(
        activity: Activity,
        listType: Int,
        onBoardingType: Int,
        mac: String,
        deviceType: Int,
        devModel: String,
        subType: Int
    ) {
        MethodTrace.enter(13491)
        // Forwards the onboarding type and device details (MAC, type, model, sub type) unchanged
        // to the onboarding screen.
        OnBoardingActivity.launchWithDeviceModel(activity, listType, onBoardingType, mac, deviceType, devModel, subType)
        MethodTrace.exit(13491)
    }

    override fun startDeviceAddWithQr(
        activity: Activity,
        isChangeWifi: Boolean,
        listType: Int,
        deviceId: Long,
        devModel: String
    ) {
        MethodTrace.enter(13482)
        // isChangeWifi is passed through to WifiConnectChangeActivity, which decides how the flag
        // changes the flow.
        WifiConnectChangeActivity.startWithWifiChange(activity, isChangeWifi, listType, deviceId, devModel)
        MethodTrace.exit(13482)
    }

    override fun startOnvifDeviceSetup(
        activity: Activity,
        device: DeviceBeanFromOnvifForDeviceList,
        listType: Int
    ) {
        MethodTrace.enter(13507)
        // Only MAC, sub type, IP, type and wake-up status come from the list bean. The other
        // constructor slots get fixed values: -1L, 80, false, zeros and empty strings.
        // startOnvifDeviceAdd repeats this mapping, so any change to the fields carried over must
        // be made in both.
        val deviceBeanFromOnvif = DeviceBeanFromOnvif(
            device.mac,
            -1L,
            80,
            device.subType,
            "",
            device.ip,
            device.type,
            false, "",
            0, 0, "", "", "",
            device.wakeUpStatus
        )
        // Opens the password screen for an offline, auto-discovered device, using the bean built
        // above.
        AddOfflineAutoDiscoverDevPwdActivity.start(activity, deviceBeanFromOnvif, listType)
        MethodTrace.exit(13507)
    }

    override fun startDeviceAddWithDeviceId(
        activity: Activity,
        deviceId: Long,
        listType: Int
    ) {
        MethodTrace.enter(13412)
        // Opens NVR camera discovery; this is the three-argument overload of
        // startDeviceAddWithDeviceId.
        NVRDiscoverCameraActivity.start(activity, deviceId, listType)
        MethodTrace.exit(13412)
    }

    override fun startDeviceAddOfflineHelpActivity(
        activity: Activity,
        listType: Int,
        deviceId: Long,
        isDoorbellHostOffline: Boolean,
        isFromVideo: Boolean
    ) {
        // Same dual-mode IPC split as startDeviceAddFromFragment, but launched from an activity
        // through openBridgeCommon. Only the native path receives the doorbell-host-offline and
        // from-video flags; the bridge bundle carries just the MAC and list type. Both paths use
        // request code 503.
        MethodTrace.enter(13386)
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(deviceId, listType)
        if (deviceForAdd.isDualModeIPC()) {
            val bundle = Bundle()
            bundle.putString("extra_device_mac", deviceForAdd.getMac())
            bundle.putInt("extra_list_type", listType)
            BridgeRouter.openBridgeCommon("dual-mode-ipc-offline-help", activity, 503, bundle)
        } else {
            val intent = Intent(activity, DeviceAddOfflineHelpActivity::class.java)
            intent.putExtra("list_type", listType)
            intent.putExtra("device_add_device_id", deviceId)
            intent.putExtra("extra_is_doorbell_host_offline", isDoorbellHostOffline)
            intent.putExtra("extra_is_from_video", isFromVideo)
            activity.startActivityForResult(intent, 503)
        }
        MethodTrace.exit(13386)
    }

    /**
     * Empty because the class keeps no state, so the launch methods need no prior init call.
     */
    override fun init(context: Context) {
    }

    override fun startDeviceAddWithName(
        activity: Activity,
        listType: Int,
        deviceId: Long,
        devModel: String
    ) {
        MethodTrace.enter(13470)
        // Delegates to DoorbellAddNavigator, passing listType, deviceId and devModel in the same
        // order they arrive.
        DoorbellAddNavigator.startSmartConfigWithDevice(activity, listType, deviceId, devModel)
        MethodTrace.exit(13470)
    }

    override fun startDeviceAddSearch(activity: Activity) {
        MethodTrace.enter(13445)
        // Opens the WiFi direct connect-type switch screen without device arguments.
        WiFiDirectSwitchConnectTypeActivity.start(activity)
        MethodTrace.exit(13445)
    }

    override fun startDeviceAddWithType(
        activity: Activity,
        deviceId: Long,
        listType: Int,
        type: Int
    ) {
        MethodTrace.enter(13416)
        // Passes type through as the fourth argument of the NVR channel selection screen.
        NVRActivateChmSelectActivity.launch(activity, deviceId, listType, type)
        MethodTrace.exit(13416)
    }

    override fun startOnvifDeviceAdd(
        activity: Activity,
        device: DeviceBeanFromOnvifForDeviceList,
        listType: Int,
        activateEnterType: ActivateEnterType
    ) {
        MethodTrace.enter(13522)
        // Builds the bean with the same fixed values as startOnvifDeviceSetup. Only the target
        // screen and the added activateEnterType differ.
        val deviceBeanFromOnvif = DeviceBeanFromOnvif(
            device.mac,
            -1L,
            80,
            device.subType,
            "",
            device.ip,
            device.type,
            false,
            "",
            0,
            0,
            "",
            "",
            "",
            device.wakeUpStatus
        )
        // activateEnterType is forwarded unchanged to the activation password screen.
        DeviceAddActivatePwdActivity.startActivity(activity, deviceBeanFromOnvif, listType, activateEnterType)
        MethodTrace.exit(13522)
    }

    override fun startDeviceAddWithDeviceId(
        activity: Activity,
        deviceId: Long,
        listType: Int,
        isFromDeviceAdd: Boolean
    ) {
        MethodTrace.enter(13528)
        // This overload differs from the three-argument one only by the trailing Boolean, yet it
        // opens the indoor ring setup screen instead of NVR discovery.
        DeviceAddSetIndoorRingActivity.start(activity, deviceId, listType, isFromDeviceAdd)
        MethodTrace.exit(13528)
    }

    override fun startDeviceAddWithAlias(
        activity: Activity,
        deviceId: Long,
        listType: Int,
        devModel: String
    ) {
        MethodTrace.enter(13475)
        // The target takes listType before deviceId, the reverse of this method's parameter order,
        // so keep the swap when editing either signature.
        AddDeviceBySmartConfigActivity.startForResult(activity, listType, deviceId, devModel)
        MethodTrace.exit(13475)
    }

    override fun startDeviceAddFragmentWithFlag(
        fragment: Fragment,
        entry: Int,
        deviceId: Long,
        listType: Int,
        enableEncryption: Boolean
    ) {
        MethodTrace.enter(13433)
        // Opens the password screen from a fragment through its helper. Compare
        // startDeviceAddFragmentWithOption, which takes the same arguments.
        DeviceAddPwdActivity.startFromFragment(fragment, entry, deviceId, listType, enableEncryption)
        MethodTrace.exit(13433)
    }

    override fun startDeviceAddWithCredentials(
        activity: Activity,
        listType: Int,
        deviceId: Long,
        ssid: String,
        pwd: String
    ) {
        MethodTrace.enter(13464)
        // Forwards the SSID and password unchanged to the WiFi direct list screen.
        WiFiDirectWiFiListActivity.startWithParams(activity, listType, deviceId, ssid, pwd)
        MethodTrace.exit(13464)
    }

    override fun startDeviceAddFragmentWithType(
        fragment: Fragment,
        deviceId: Long,
        listType: Int,
        channelId: Int
    ) {
        MethodTrace.enter(13450)
        // channelId is passed through to the channel binding screen, launched from the fragment.
        CameraDisplayBindChannelActivity.launch(fragment, deviceId, listType, channelId)
        MethodTrace.exit(13450)
    }

    override fun startDeviceAddWithFlags(
        activity: Activity,
        deviceId: Long,
        listType: Int,
        channelId: Int,
        type: Boolean
    ) {
        MethodTrace.enter(13442)
        // Opens the tester IPC list for a result, passing channelId and the type flag through.
        TesterIPCListActivity.launchForResult(activity, deviceId, listType, channelId, type)
        MethodTrace.exit(13442)
    }

    override fun startDeviceAddFragmentWithOption(
        fragment: Fragment,
        entry: Int,
        deviceId: Long,
        listType: Int,
        enableEncryption: Boolean
    ) {
        MethodTrace.enter(13409)
        // Builds the password intent here instead of calling the screen's helper, using its own
        // extra keys. The values only arrive if DeviceAddPwdActivity reads these same key names.
        val intent = Intent(fragment.activity, DeviceAddPwdActivity::class.java)
        intent.putExtra("device_add_pwd_entry", entry)
        intent.putExtra("device_add_pwd_enable_encryption", enableEncryption)
        intent.putExtra("extra_device_id", deviceId)
        intent.putExtra("extra_list_type", listType)
        // Request code 508 differs from the 503 used by the offline help entries, so the fragment
        // can tell the two results apart.
        fragment.startActivityForResult(intent, 508)
        MethodTrace.exit(13409)
    }
}
