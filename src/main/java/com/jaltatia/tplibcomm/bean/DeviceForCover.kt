/*
 * Declares the read-only view of a device that the cover and list UI reads: identity strings,
 * channel count and lookup, online and sharing state, display geometry such as rotation, flip and
 * aspect-ratio flags, and a long set of device-kind flags. It extends ListNodeInterface.GroupNode,
 * so each implementation also acts as a group node in that list. getChannel looks a channel up by
 * index, while getChannelBeanById looks it up by id and returns null when nothing matches. Members
 * with bodies supply defaults (false, 0 or an empty string), so implementations override only what
 * applies to them.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface

interface DeviceForCover : ListNodeInterface.GroupNode {
    val devID : String
    val cloudDeviceID : String
    val alias : String
    val channelID : Int //包括networkChannel有多少个通道，也就是UI preview bean的数量
    fun getChannel(index: Int): ChannelForCover
    fun getChannelBeanById(id: Int): ChannelForCover?
    val notHiddenChildrenCount: Int //非hiddenchild子节点的个数
    val subType: Int
    val isOnline: Boolean
    val isInSharePeriod: Boolean
    val isSupportCloudStorage: Boolean
    /**
     * Defaults to false, so the icon appears only for implementations that override this.
     */
    fun needShowCloudStorageIcon(): Boolean = false
    val isMultiBatteryOblaVik: Boolean // 是否是多蓄电的太阳能
    val isOblaVik: Boolean // 是否是太阳能控制器（单蓄电的阳光）
    val rotateType: Int //通道的角度
    val messagePushStatus: Int
    val isStream9to16Ratio: Boolean
        get() = false
    val isSupportMultiSensor: Boolean
    val isSupportCorridor: Boolean
    val isShareEnable: Boolean
    val isStreamVertical: Boolean
    val playerHeightWidthRatio: Float
    val flipType: Int //镜像类型
    val isSupportDualStitch: Boolean //是否支持枪球联动拼接
    val isSupportBackendStitchCapability: Boolean // 设备能力 是否支持后端拼接
    val isRobot: Boolean
    val isOthers: Boolean
    val isSmartRelay: Boolean
    val isSmartLock: Boolean
    val isSmokeSensor: Boolean
    val isGasSensor: Boolean
    val isDoorSensor: Boolean
    val isSmartLight: Boolean
    val isSmartLightGroup: Boolean
    val isSupportPrivacyCover: Boolean
    val isSmartCenterControl: Boolean
    val isNVR: Boolean
    val isDoorbell: Boolean
    val isSpyholeDoorbell: Boolean
    val isBatteryDoorbell: Boolean
    val isCloudRouter: Boolean
    val isSmbRouter: Boolean
    val isSupportDeposit: Boolean // 是否支持Deposit拼接
    val isRouter: Boolean
    val isChargingStation: Boolean
    /**
     * relayStatus, lightStatus, panelSwitchNum and isSleep default to false or 0, so only device
     * kinds that have these states need to override them.
     */
    val relayStatus: Boolean
        get() = false
    val lightStatus: Boolean
        get() = false
    val panelSwitchNum: Int // 面板开关的通道数
        get() = 0
    val isSleep: Boolean // 是否休眠
        get() = false
    /**
     * 是否支持普通模式切窄带拼接模式
     */
    val isSupportNormalPreview: Boolean
    /*
        factory model，厂家设备型号
     */
    val factoryDeviceModel: String
        get() = ""

    val deviceUserIcon: String
        get() = ""

    val isBlueToothEnable: Boolean
        get() = false

    val isOnlySupport4To3Ratio: Boolean

    val isPanelSwitch: Boolean

    val isSupportFishEye: Boolean
}
