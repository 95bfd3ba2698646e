/*
 * Routes the device-add flow screen by screen. navigateToNextSetupStep checks a fixed chain of
 * set-up steps and opens the first one that still applies; when none does, navigateAfterAdd leaves
 * the flow for a settings, detail or home screen. Each check reads the device from
 * DeviceAddRepository and the shared add-flow state from LoadingStateHelper. Most steps record a
 * marker in DeviceAddStepStore before opening their screen, so a later pass skips them. On its
 * main path navigateAfterAdd notifies and then clears DeviceAddSuccessObservable and resets
 * LoadingStateHelper, so reads of that shared state must come before it finishes.
 */
package app.crypto

import app.devicehelper.AppUtils
import addcamera.DoorbellAddNavigator
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.constants.PlayEntranceType
import app.deviceadd.DeviceAddRepository
import app.deviceadd.ServiceLocator
import app.devicenotify.DeviceAddSuccessObservable
import app.loadstate.LoadingStateHelper
import com.alibaba.android.arouter.facade.Postcard
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.phone.network.TPWifiManager
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddResultEvent
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddEntranceActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddFishSetInstallActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddInstallSceneActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddOfflineHelpActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddSetIndoorRingActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddSetLocationActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.branebex.BraneBexAddCameraActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddPwdActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace
import detailtab.DeviceDetailTab

/**
 * 统一管理设备添加流程中的所有页面跳转。
 *
 * - [navigateToNextSetupStep]: 添加完成后的下一步初始化跳转逻辑
 * - [navigateAfterAdd]: 完成配网后跳转到设备主页或预览页
 * - [navigateByMac]: 按 mac 地址跳转到设置流程的下一步
 * - [handleFishEyeInstall]: 鱼眼预安装跳转判断
 * - [checkQrCodeThenNavigate]: 查询设备添加状态后跳转到主页
 * - [navigateToMealSelect]: 套餐选择页跳转
 */
object DeviceAddRouter {

    /**
     * 下一步的初始化跳转逻辑
     *
     * @param activity 当前Activity
     * @param deviceId 设备ID
     * @param listType 设备列表类型
     */
    @JvmStatic
    fun navigateToNextSetupStep(activity: CommonBaseActivity<*>, deviceId: Long, listType: Int) {
        // Checks the set-up steps in a fixed order and starts only the first that applies, with
        // each branch returning at once. Moving a block therefore changes the screen order.
        // Example: a subtype-11 doorbell whose INDOOR_RING step is not yet recorded stops at the
        // indoor-ring screen even if its password is still default. The password screen is only
        // reached on a pass made after INDOOR_RING is recorded.
        MethodTrace.enter(76484)
        /* 判断是否需要跳转鱼眼预安装，如果需要直接结束该流程 */
        if (handleFishEyeInstall(activity, deviceId, listType)) {
            // Each step writes its marker before opening its screen, so the next pass through this
            // chain finds the step done and moves on. handleFishEyeInstall reads FISH_INSTALL.
            markStepShown(DeviceAddStep.FISH_INSTALL)
            DeviceAddFishSetInstallActivity.start(activity, listType, deviceId, true)
            MethodTrace.exit(76484)
            return
        }
        /* 通过deviceId获取设备信息 */
        val deviceForAdd: DeviceForDeviceAdd =
            DeviceAddRepository.getDeviceForAdd(deviceId, listType)
        /* 获取当前设备门铃能力信息 */
        val doorbellCap: DoorbellCapabilityBean =
            ServiceLocator.getDeviceSettingService().devGetDoorbellCapability(
                deviceForAdd.devID,
                listType,
                -1
            )!!
        /* 判断是否需要跳转室内铃界面 */
        if (deviceForAdd.subType == 11
            && !isCloudBound() && DeviceAddSetIndoorRingActivity.instance == null
            && !doorbellCap.isUnSupportPairIndoorRing
            && !isStepDone(DeviceAddStep.INDOOR_RING)) {
            // Reached only for subtype 11 when all of these hold: isCloudBound() is false, no
            // indoor-ring screen instance is live, the doorbell capability allows indoor-ring
            // pairing, and the step is not done. The capability is fetched above for every device,
            // and its !! throws NullPointerException if the service returns null.
            markStepShown(DeviceAddStep.INDOOR_RING)
            DeviceAddSetIndoorRingActivity.start(
                activity,
                deviceForAdd.getDeviceID(),
                listType,
                false
            )
            MethodTrace.exit(76484)
            return
        }
        /* 判断是否需要跳转至设置密码界面 */
        if (needsPasswordSetup(deviceId, listType)) {
            // needsPasswordSetup reloads the device itself and also checks SET_PASSWORD, so no
            // marker check appears here.
            markStepShown(DeviceAddStep.SET_PASSWORD)
            DeviceAddPwdActivity.start(activity, 2, deviceId, listType, true)
            MethodTrace.exit(76484)
            return
        }
        /* 判断是否需要跳转至设置设备位置的界面 */
        if ((deviceForAdd.isOblaVik
                || deviceForAdd.isSupportSetLocationByCityId()
                || deviceForAdd.isSupportLocation())
            && !isStepDone(DeviceAddStep.SET_LOCATION)
            && listType == 0) {
            // Only for listType 0, and only when the device supports one of the three location
            // kinds. startForResult lets the location screen report back to activity.
            markStepShown(DeviceAddStep.SET_LOCATION)
            DeviceAddSetLocationActivity.startForResult(activity, deviceId, listType)
            MethodTrace.exit(76484)
            return
        }
        /* 判断是否需要跳转至安装引导界面 */
        if (needsInstallIntroduction(listType)) {
            // needsInstallIntroduction holds the step-done and list-type checks. The route name
            // and request code 520 go to openRouteWithExtras together with the device's devID.
            markStepShown(DeviceAddStep.INSTALL_INTRODUCTION)
            openRouteWithExtras(activity, deviceForAdd, listType, "install-introduction", 520)
            MethodTrace.exit(76484)
            return
        }
        /* 判断是否需要设置低功耗模式 */
        if (needsPowerModeSetup(deviceId, listType)) {
            markStepShown(DeviceAddStep.POWER_MODE)
            // POWER_MODE is already known to be not done, since needsPowerModeSetup checks it. The
            // jump-from extra of 1 and the value 6101 are passed unchanged to the setting service.
            val bundle = Bundle().apply {
                putInt("setting_power_mode_set_jump_from", 1)
            }
            ServiceLocator.getDeviceSettingService()
                .startModifyActivityWithBundle(activity, deviceId, listType, 6101, -1, bundle)
            MethodTrace.exit(76484)
            return
        }
        /* 判断是否需要跳转至安装场景界面 */
        if (deviceForAdd.isBatteryDoorbell
            && !isCloudBound() && !isStepDone(DeviceAddStep.INSTALL_SCENE)) {
            // Battery doorbells only, and skipped when isCloudBound() is true.
            markStepShown(DeviceAddStep.INSTALL_SCENE)
            // Devices whose shared info has isSubtypeSeventeen go to DoorbellAddNavigator's
            // smart-config screen with argument 10, the device ID and the model. All other battery
            // doorbells get the install-scene screen.
            if (getDeviceBeanForAdd().isSubtypeSeventeen) {
                DoorbellAddNavigator.startSmartConfigWithDevice(
                    activity,
                    10,
                    deviceForAdd.getDeviceID(),
                    deviceForAdd.getModel()
                )
            } else {
                DeviceAddInstallSceneActivity.start(activity, deviceId, listType)
            }
            MethodTrace.exit(76484)
            return
        }
        /* 判断是否需要跳转至网络策略引导页面 */
        if (deviceForAdd.isSupportWifiSwitch()
            && TextUtils.equals(deviceForAdd.getNetworkConnectType(), "4g")
            && listType == 0
            && !isStepDone(DeviceAddStep.NETWORK_SUGGESTION)) {
            // Only for devices that support Wi-Fi switching but currently report the "4g" connect
            // type, on listType 0.
            markStepShown(DeviceAddStep.NETWORK_SUGGESTION)
            openRouteWithExtras(activity, deviceForAdd, listType, "network-suggestion", 519)
            MethodTrace.exit(76484)
            return
        }
        /* 判断是否需要进入套餐选择界面 */
        if (!isStepDone(DeviceAddStep.MEAL_SELECT)
            && listType == 0
            && deviceForAdd.isSupportLTE()
            && !deviceForAdd.isSupportWifiSwitch()
        ) {
            // Taken for LTE devices without Wi-Fi switching on listType 0, so devices that support
            // Wi-Fi switching never reach it. navigateToMealSelect records MEAL_SELECT itself.
            navigateToMealSelect(activity, deviceForAdd, listType)
            MethodTrace.exit(76484)
            return
        }
        /* 配网结束后，判断是否需要跳转至nvr界面 */
        if (deviceForAdd.isStrictNVRDevice()
            && getDeviceBeanForAdd().isEnabled
        ) {
            // No step marker is written here. This branch is therefore taken on every pass while
            // the device is a strict NVR and the shared device info's isEnabled is true.
            BraneBexAddCameraActivity.start(activity, deviceId, listType)
            MethodTrace.exit(76484)
            return
        }
        /* 无需跳转添加流程界面 */
        navigateAfterAdd(activity, deviceForAdd, listType)
        MethodTrace.exit(76484)
    }

    /**
     * 根据deviceMac跳转到相应的设置界面
     * @param activity 当前Activity
     * @param mac 设备的mac地址
     * @param listType 设备列表类型
     */
    fun navigateByMac(activity: CommonBaseActivity<*>, mac: String, listType: Int) {
        // Resolves the device by its devID string, with -1 as the third argument, then runs the
        // same step chain using the resolved device ID.
        MethodTrace.enter(76469)
        val deviceForAddByDevId: DeviceForDeviceAdd =
            DeviceAddRepository.getDeviceForAddByDevId(mac, listType, -1)
        navigateToNextSetupStep(activity, deviceForAddByDevId.getDeviceID(), listType)
        MethodTrace.exit(76469)
    }

    fun getDeviceBeanForAdd(): LoadingStateHelper.DeviceInfo2 {
        // Every flow check reads this shared singleton state, which navigateAfterAdd resets at its
        // end.
        MethodTrace.enter(76448)
        val deviceInfo = LoadingStateHelper.getInstance().deviceInfo
        MethodTrace.exit(76448)
        return deviceInfo
    }

    fun isStepDone(step: DeviceAddStep): Boolean {
        MethodTrace.enter(76457)
        val done = DeviceAddStepStore.isDone(step)
        MethodTrace.exit(76457)
        return done
    }

    fun markStepShown(step: DeviceAddStep) {
        // The marker is written just before a step's screen opens, not when that screen finishes.
        MethodTrace.enter(76458)
        DeviceAddStepStore.markDone(step)
        MethodTrace.exit(76458)
    }

    fun isCloudBound(): Boolean {
        // Reads isSubtypeEight from the shared device info. When it is true, the indoor-ring and
        // install-scene steps are skipped.
        MethodTrace.enter(76449)
        val subtypeEight = getDeviceBeanForAdd().isSubtypeEight
        MethodTrace.exit(76449)
        return subtypeEight
    }

    fun needsInstallIntroduction(listType: Int): Boolean {
        MethodTrace.enter(76504)

        // Example: with the step not done, listType 0 and flagValue 20, the result is true. The
        // same device with listType 1 gives false. Having isDeviceKindTwentyTwoOrThree set
        // qualifies in place of flagValue 20.
        val needsIntro = !isStepDone(DeviceAddStep.INSTALL_INTRODUCTION)
            && listType == 0
            && (getDeviceBeanForAdd().isDeviceKindTwentyTwoOrThree
            || getDeviceBeanForAdd().flagValue == 20)

        MethodTrace.exit(76504)
        return needsIntro
    }

    fun needsPasswordSetup(deviceId: Long, listType: Int): Boolean {
        MethodTrace.enter(76466)

        val deviceForAdd: DeviceForDeviceAdd =
            DeviceAddRepository.getDeviceForAdd(deviceId, listType)
        /* 设备密码为空或仍为默认密码 */
        val devicePasswordIsDefault: Boolean =
            !deviceForAdd.isRobot
                    && (deviceForAdd.isSupportMediaEncrypt() || deviceForAdd.getType() == 1)
                    && (deviceForAdd.getPassword().isEmpty() || deviceForAdd.getPassword() == "DEFPWD000000000")
        /* 尚未设置过密码，且添加流程中记录的设备密码为空或仍为默认密码 */
        val flowPasswordIsDefault: Boolean =
            DeviceAddOfflineHelpActivity.instance == null && !isStepDone(DeviceAddStep.SET_PASSWORD) && !deviceForAdd.isSupportActivate()
                    && (getDeviceBeanForAdd().tag.isEmpty()
                    || getDeviceBeanForAdd().tag == "DEFPWD000000000")

        // Both halves must hold. Example: a non-robot device of type 1 with an empty password, no
        // live offline-help screen, SET_PASSWORD not done, no activation support and an empty flow
        // tag gives true. A robot, or a stored password that is neither empty nor the fixed
        // literal, gives false.
        val result: Boolean = devicePasswordIsDefault && flowPasswordIsDefault
        MethodTrace.exit(76466)
        return result
    }

    fun needsPowerModeSetup(deviceId: Long, listType: Int): Boolean {
        MethodTrace.enter(76455)
        val deviceForAdd: DeviceForDeviceAdd =
            DeviceAddRepository.getDeviceForAdd(deviceId, listType)
        // All four conditions must hold. A device whose low-power capability supports only
        // night-vision mode is skipped even when it reports work-mode support.
        val result =
            (deviceForAdd.isSupportLowPower()
                    && deviceForAdd.getLowPowerCapability().workModeSupport
                    && !isStepDone(DeviceAddStep.POWER_MODE)
                    && !deviceForAdd.getLowPowerCapability().isOnlySupportNightVisionMode())
        MethodTrace.exit(76455)
        return result
    }

    fun navigateToMealSelect(
        activity: CommonBaseActivity<*>,
        deviceBean: DeviceForDeviceAdd,
        listType: Int
    ) {
        MethodTrace.enter(76500)
        // The marker is written before the card lookup, so the meal step is not offered again
        // whichever branch follows.
        markStepShown(DeviceAddStep.MEAL_SELECT)
        val flowCardInfo: FlowCardInfoBean? =
            ServiceLocator.getServiceService().getFlowCardInfo(deviceBean.cloudDeviceID)
        // Only a TP card with both packageList and bagList empty opens the cloud-service web page,
        // and that branch returns without navigateAfterAdd's cleanup. A null result, a non-TP
        // card, or any package or bag present finishes through navigateAfterAdd instead.
        if (flowCardInfo != null && flowCardInfo.isTPCard
            && flowCardInfo.packageList.isEmpty()
            && flowCardInfo.bagList.isEmpty()) {
            ServiceLocator.getServiceService().openCloudServiceWebPage(
                activity,
                deviceBean.devID,
                deviceBean.channelID,
                flowCardInfo.iccID,
                true,
                flowCardInfo.supplier
            )
            MethodTrace.exit(76500)
            return
        }
        navigateAfterAdd(activity, deviceBean, listType)
        MethodTrace.exit(76500)
    }

    fun openRouteWithExtras(
        activity: CommonBaseActivity<*>,
        deviceForAdd: DeviceForDeviceAdd,
        listType: Int,
        route: String,
        requestCode: Int
    ) {
        MethodTrace.enter(76506)
        // Every bridge route receives the device's devID under extra_device_mac plus the list
        // type. The caller's requestCode is passed to openBridgeCommon unchanged.
        val bundle = Bundle().apply {
            putString("extra_device_mac", deviceForAdd.devID)
            putInt("extra_list_type", listType)
        }
        AppUtils.openBridgeCommon(
            route,
            activity,
            requestCode,
            bundle
        )
        MethodTrace.exit(76506)
    }

    /**
     * 判断是否需要跳转鱼眼预安装
     *
     * @param activity 当前Activity
     * @param deviceId 设备ID
     * @param listType 设备列表类型
     * @return 返回true表示需要跳转鱼眼预安装界面
     */
    fun handleFishEyeInstall(
        activity: CommonBaseActivity<*>,
        deviceId: Long,
        listType: Int
    ): Boolean {
        MethodTrace.enter(76452)
        // Only the last case can return true. The first two cases initialize device storage and
        // return false whatever the step state.
        val devInfo: DeviceForDeviceAdd = DeviceAddRepository.getDeviceForAdd(deviceId, listType)
        // Plain or battery doorbells with fish-eye support prepare storage with argument 1 and
        // channel -1, so they never get the fish-eye install screen from here.
        if ((devInfo.isDoorBell() || devInfo.isBatteryDoorbell) && devInfo.isSupportFishEye) {
            DeviceAddRepository.initDeviceStorage(activity, 1, deviceId, -1)
            MethodTrace.exit(76452)
            return false
        }
        if (devInfo.isSupportMultiSensor) {
            // Multi-sensor devices prepare storage with argument 0 and the sync-play main channel
            // looked up by devID.
            DeviceAddRepository.initDeviceStorage(
                activity,
                0,
                deviceId,
                TPDeviceInfoStorageContext.getSyncPlayMainChannelId(
                    devInfo.devID,
                    -1
                )
            )
            MethodTrace.exit(76452)
            return false
        }
        // Example: a fish-eye device that is neither a doorbell nor multi-sensor gives true until
        // FISH_INSTALL is recorded.
        val result: Boolean =
            !isStepDone(DeviceAddStep.FISH_INSTALL) && devInfo.isSupportFishEye
        MethodTrace.exit(76452)
        return result
    }

    fun checkQrCodeThenNavigate(
        activity: CommonBaseActivity<*>,
        deviceForAdd: DeviceForDeviceAdd,
        postcard: Postcard
    ) {
        MethodTrace.enter(76503)
        // Navigation happens inside the result callback, not after this call returns, so callers
        // must not navigate again themselves.
        DeviceAddRepository.queryDeviceAddStatus(
            activity.getCoroutineScope(),
            deviceForAdd.getQRCode()
        ) { errCode, pairInfo, deviceAddStatus, deviceAddResult ->
            MethodTrace.enter(76425)
            // The pair ID and device status are attached only when all four results are usable. On
            // any failure the route still opens, just without those two extras.
            if (errCode == 0 && !TextUtils.isEmpty(deviceAddResult) && pairInfo != null && deviceAddStatus != null) {
                postcard.withString("device_add_pair_id", deviceAddResult)
                postcard.withParcelable("device_add_device_status", deviceAddStatus)
            }
            // These extras match the ones navigateToDeviceHome sets on its non-paired path, so
            // both paths hand the main screen the same device data.
            postcard.withLong("extra_device_id", deviceForAdd.getDeviceID())
                .withInt("extra_device_subtype", 3)
                .withBoolean("extra_is_doorbell_mate", deviceForAdd.isDoorbellMate())
                .withInt("extra_channel_count",
                    ServiceLocator.getDevInfoServiceForDeviceAdd()
                        .countChannels(deviceForAdd.getChannelList())
                )
            postcard.navigation(activity)
            MethodTrace.exit(76425)
        }
        MethodTrace.exit(76503)
    }

    /**
     * 完成配网，跳转到相应的界面
     *
     * @param activity 当前Activity
     * @param deviceForAdd 包含设备信息的 DeviceForDeviceAdd 类型传参。
     * @param listType 设备列表类型
     */
    @JvmStatic
    fun navigateAfterAdd(
        activity: CommonBaseActivity<*>,
        deviceForAdd: DeviceForDeviceAdd?,
        listType: Int
    ) {
        MethodTrace.enter(76490)
        // When the entrance screen is still pending, the flow returns to it and notifies
        // observers. It then returns early, skipping the unregister and the LoadingStateHelper
        // reset below, so that shared state stays in place.
        if (DeviceAddEntranceActivity.instance != null
            && DeviceAddEntranceActivity.instance!!.pending) {
            DeviceAddEntranceActivity.start(activity)
            DeviceAddSuccessObservable.notifyDeviceAdded()
            MethodTrace.exit(76490)
            return
        }
        // Observers are notified before unregisterAll, so they hear about this add once and are
        // then removed. A null device notifies no one.
        if (deviceForAdd != null) {
            DeviceAddSuccessObservable.notifyDeviceAdded()
        }
        DeviceAddSuccessObservable.unregisterAll()
        // Subtypes 3 and 13, and a null device, take the else branch to navigateToDeviceHome.
        if (deviceForAdd != null && deviceForAdd.subType != 3 && deviceForAdd.subType != 13) {
            if (deviceForAdd.isOblaVik) {
                // LTE devices close the add screens and open battery statistics; non-LTE devices
                // go home.
                if (deviceForAdd.isSupportLTE()) {
                    DeviceAddUtils.finishAddActivities()
                    ServiceLocator.getDeviceSettingService().startBatteryStatisticsActivity(
                        activity,
                        0,
                        deviceForAdd.getDeviceID(),
                        deviceForAdd.channelID,
                        listType,true
                    )
                } else {
                    navigateToDeviceHome(activity, deviceForAdd, listType)
                }
            } else {
                // Subtype 1 opens the device setting page without closing the add screens.
                if (deviceForAdd.subType == 1) {
                    ServiceLocator.getDeviceListService().showDeviceSettingPage(
                        activity,
                        deviceForAdd.getDeviceID(),
                        listType,
                        true,
                        -1
                    )
                } else {
                    // A DeviceAddResultEvent with 0 is posted on the bus before the add screens
                    // are closed.
                    BaseApplication.getInstance().busManager.postEvent(DeviceAddResultEvent(0))
                    DeviceAddUtils.finishAddActivities()
                    // Example: listType 0 gives channelId 1, entrance Home and the channel string
                    // "0". Any other listType gives channelId 0, entrance Mine and an empty
                    // string.
                    val channelId = if (listType == 0) 1 else 0
                    val entrance =
                        if (channelId != 0) PlayEntranceType.Home else PlayEntranceType.Mine
                    if (deviceForAdd.isBatteryDoorbell) {
                        // Battery doorbells go to settings with the shared device info's index,
                        // read here before the reset at the end of this method.
                        ServiceLocator.getDeviceSettingService()
                            .startSettingActivityWithInts(activity, deviceForAdd.getDeviceID(), -1, listType,
                                2, getDeviceBeanForAdd().index)
                    } else if (deviceForAdd.isSupportMultiSensor) {
                        // Multi-sensor devices open a preview locked to a single window. Stitch
                        // support follows the device's backend stitch capability.
                        val videoConfigureBean = VideoConfigureBean()
                        videoConfigureBean.setSupportSwitchWindowNum(false)
                        videoConfigureBean.setLockInSinglePage(true)
                        videoConfigureBean.setDefaultSingleWindow(true)
                        videoConfigureBean.setSupportMultiSensor(true)
                        videoConfigureBean.setSupportMultiSensorStitch(
                            deviceForAdd.isSupportBackendStitchCapability)
                        ServiceLocator.getDeviceDetailService().startDeviceDetailActivity(
                            activity,
                            deviceForAdd.getMac(),
                            -1,
                            listType,
                            if (channelId == 0) "" else "0",
                            videoConfigureBean,
                            entrance,
                            DeviceDetailTab.PREVIEW,
                            true,
                            false
                        )
                    } else {
                        // Channels are loaded for the list before the detail screen opens. Camera
                        // displays and doorbells load with openCloudMode true.
                        val openCloudMode =
                            deviceForAdd.isCameraDisplay() || deviceForAdd.isDoorBell()
                        ServiceLocator.getDeviceListService().loadDeviceChannels(
                            listType, entrance,
                            openCloudMode
                        )
                        ServiceLocator.getDeviceDetailService().startDeviceDetailActivity(
                            activity, deviceForAdd.getMac(),
                            -1,
                            listType,
                            if (channelId == 0) "" else "0",
                            VideoConfigureBean(),
                            entrance,
                            DeviceDetailTab.PREVIEW,
                            true,
                            false
                        )
                    }
                }
            }
        } else {
            navigateToDeviceHome(activity, deviceForAdd, listType)
        }
        // This reset comes after every branch above because those branches read
        // getDeviceBeanForAdd(). Resetting earlier would hand them reset data.
        LoadingStateHelper.resetInstance()
        LoadingStateHelper.getInstance().reset()
        // unregisterNetworkAboveAndroidQ is called only on API level Q or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TPWifiManager.getInstance(activity).unregisterNetworkAboveAndroidQ()
        }
        MethodTrace.exit(76490)
    }

    fun navigateToDeviceHome(
        activity: CommonBaseActivity<*>,
        deviceForAdd: DeviceForDeviceAdd?,
        listType: Int
    ) {
        MethodTrace.enter(76494)
        // The local device list opens, after closing the add screens, only when listType is not 0
        // and the shared device info is not isSecure. Every other case goes to the main screen.
        if (listType != 0 && !getDeviceBeanForAdd().isSecure) {
            DeviceAddUtils.finishAddActivities()
            ARouter.getInstance()
                .build("/DeviceListManager/LocalDeviceListActivity")
                .withFlags(603979776)
                .navigation(activity)
        } else {
            // The main screen opens at tab 0 with check_storage_status set to true.
            val postcard = ARouter.getInstance()
                .build("/ModuleMain/MainActivity")
                .withFlags(603979776)
                .withInt("tab_index", 0)
                .withBoolean("check_storage_status", true)
            // Subtype 3 devices carry extra device data. Those whose camera capability supports a
            // paired doorbell first query the add status by QR code, and navigation then happens
            // inside that callback.
            if (deviceForAdd != null && deviceForAdd.subType == 3) {
                if (DeviceAddRepository.getCameraCapability(
                        deviceForAdd.devID,
                        listType
                    ).isSupportPairedDoorbell
                ) {
                    checkQrCodeThenNavigate(activity, deviceForAdd, postcard)
                } else {
                    postcard.withLong("extra_device_id", deviceForAdd.getDeviceID())
                        .withInt("extra_device_subtype", 3)
                        .withBoolean("extra_is_doorbell_mate", deviceForAdd.isDoorbellMate())
                        .withInt(
                            "extra_channel_count",
                            ServiceLocator.getDevInfoServiceForDeviceAdd().countChannels(
                                deviceForAdd.getChannelList()
                            )
                        )
                    postcard.navigation(activity)
                }
            } else {
                // Any other device, or a null one, opens the main screen with no device extras.
                postcard.navigation(activity)
            }
        }
        MethodTrace.exit(76494)
    }
}

/**
 * What an add screen does once its device is found online: the set-up step chain for the screen's device
 * (mPairId) and list type (mAddType).
 */
fun BaseDeviceAddActivity<*>.routeByDeviceState() = DeviceAddRouter.navigateToNextSetupStep(this, mPairId, mAddType)
