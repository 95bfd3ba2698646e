/*
 * Describes, as an interface, the device that the device-add module works with: a DeviceForCover
 * plus its identity, channels, network and credential details, model and type checks, and a long
 * run of capability flags. Every member is abstract, so the implementing class decides each
 * answer, and DevInfoServiceForDeviceAdd hands out such objects by numeric id, by uid or by list
 * type.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability

import java.util.ArrayList

interface DeviceForDeviceAdd : DeviceForCover {

    /**
     * A Long; the service finds devices by this number, or by a String uid through
     * getDeviceForAddByDevId.
     */
    fun getDeviceID(): Long

    /**
     * Typed as the mutable java.util.ArrayList; the same list can be passed to
     * DevInfoServiceForDeviceAdd.countChannels.
     */
    fun getChannelList(): ArrayList<ChannelForDeviceAdd>

    fun getCameraType(): Int

    fun getSSID(): String

    fun getMac(): String

    fun getQRCode(): String

    fun getBatteryDoorbellRepeaterID(): String

    fun is4GDoorbell(): Boolean

    fun isBatteryDoorbellInitiatized(): Boolean

    fun isDualModeIPC(): Boolean

    fun getType(): Int

    fun getIP(): String

    fun getUserName(): String

    fun getPassword(): String

    fun getModel(): String

    fun isIPC(): Boolean

    fun getDevAliasMaxLength(): Int

    fun isDoorBell(): Boolean

    fun isDoorbellMate(): Boolean

    fun isDoorbellDualDevice(): Boolean

    fun isMobileAccess(): Boolean

    /**
     * Declared non-null, so every Kotlin implementation returns an object here rather than null.
     */
    fun getLowPowerCapability(): DeviceLowPowerCapability

    fun isOblaVikK234V1(): Boolean

    fun isSolarAOVIpc(): Boolean

    fun isSupportLifeFreeFlowCloudStorage(): Boolean

    fun hasConfigWifiPassword(): Boolean

    fun isRBLedIPC(): Boolean

    fun isStrictNVRDevice(): Boolean

    fun isDeviceSupportVAD(): Boolean

    fun isShareFromOthers(): Boolean

    fun isShareFromOther(): Boolean

    fun isFishEyeSupportWallMode(): Boolean

    fun isFishEyeSupportTopMode(): Boolean

    fun getNetworkConnectType(): String

    fun isCameraDisplay(): Boolean

    fun isNVRFactory(): Boolean

    fun isSupportLowPower(): Boolean

    fun isSupportShadow(): Boolean

    fun isSupportNewPwdRule(): Boolean

    fun isSupportTrialTipsDefNotSelect(): Boolean

    fun isSupportBatteryCapability(): Boolean

    fun isHideInactiveChannels(): Boolean

    fun isStrictIPCDevice(): Boolean

    fun isSupportMediaEncrypt(): Boolean

    /**
     * A status query next to isSupportMediaEncrypt; the interface sets no rule linking the two
     * answers.
     */
    fun getMediaEncryptStatus(): Boolean

    fun isSupportActivate(): Boolean

    fun isSupportChannelActivation(): Boolean

    fun isSupportAIAnalysis(): Boolean

    fun isSupportOfflineReonboarding(): Boolean

    fun isSupportSoftApOfflineReonboarding(): Boolean

    fun isSupportReonboarding(): Boolean

    fun isSupportChannelReset(): Boolean

    fun isSupportLTE(): Boolean

    fun isSupportConnectWifi(): Boolean

    fun isSupportSetLocationByCityId(): Boolean

    fun isSupportApSetSsid(): Boolean

    fun isSupportLocation(): Boolean

    fun isSupportPanelCapability(): Boolean

    fun isSupportWifiSwitch(): Boolean

    fun isSupportVideoCall(): Boolean

    fun isSupportGetDevInfoDynamic(): Boolean

    fun isSupportGetByPage(): Boolean

    fun isSupportBatchSet(): Boolean
}
