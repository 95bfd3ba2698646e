/*
 * Adapts a DeviceBean to the DeviceForDeviceAdd interface so the device-add module can query one
 * device through that interface. Most members read the matching value from the wrapped bean at
 * call time, and a few take the interface's own default through super. The wrapper keeps no state
 * beyond the device and idType given to its constructor, and idType affects only cloudDeviceID.
 * Every getter brackets its read with MethodTrace.enter and MethodTrace.exit using one numeric id,
 * and stores the result in a local so the exit is logged before the value is returned. Channels
 * are handed out wrapped in a new ChannelDeviceAddAdapter on each call.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tplibcomm.bean.ChannelForCover
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import tracelog.MethodTrace

/**
 * 为添加设备模块适配的设备实体类
 */
class DeviceForDeviceAddWrapper(val device: DeviceBean, val idType: Int) : DeviceForDeviceAdd {
    /**
     * The constructor does nothing beyond its trace pair. The device and idType are kept as given
     * and nothing is validated, so the wrapper reflects any later change made to the same
     * DeviceBean instance.
     */
    init {
        MethodTrace.enter(29933)
        MethodTrace.exit(29933)
    }

    /**
     * As in every getter below, the value goes into a local between enter and exit with the same
     * id. Each trace entry is therefore closed before the method returns, and a trace viewer sees
     * matched pairs.
     */
    override val alias: String get() {
        MethodTrace.enter(30001)
        val alias = device.alias
        MethodTrace.exit(30001)
        return alias
    }

    override fun getBatteryDoorbellRepeaterID(): String {
        MethodTrace.enter(30103)
        val batteryDoorbellRepeaterID = device.batteryDoorbellRepeaterID
        MethodTrace.exit(30103)
        return batteryDoorbellRepeaterID
    }

    override fun getCameraType(): Int {
        MethodTrace.enter(30170)
        val cameraType = device.cameraType
        MethodTrace.exit(30170)
        return cameraType
    }

    /**
     * Builds a new ChannelDeviceAddAdapter around the bean found at index on every call. Two calls
     * with the same index return two distinct objects, so === between the results is false.
     */
    override fun getChannel(index: Int): ChannelForCover {
        MethodTrace.enter(30040)
        val channel = ChannelDeviceAddAdapter(device.getChannelBeanByIndex(index))
        MethodTrace.exit(30040)
        return channel
    }

    /**
     * Looks the channel up by id rather than by position. When device.getChannelBeanByID finds no
     * bean, the method returns null instead of an adapter, so callers must handle null. Only found
     * beans are wrapped.
     */
    override fun getChannelBeanById(id: Int): ChannelForCover? {
        MethodTrace.enter(30048)
        val channel = device.getChannelBeanByID(id)
        val result = if (channel != null) {
            ChannelDeviceAddAdapter(channel)
        } else {
            null
        }
        MethodTrace.exit(30048)
        return result
    }

    override val channelID: Int get() {
        MethodTrace.enter(29987)
        val channelID = device.channelID
        MethodTrace.exit(29987)
        return channelID
    }

    /**
     * Creates a fresh ArrayList on each call with one adapter per entry of device.channelList, in
     * the same order. For example, three channels give a list of three new adapters, and an empty
     * channel list gives an empty ArrayList. Adding or removing entries in the returned list
     * leaves device.channelList unchanged.
     */
    override fun getChannelList(): ArrayList<ChannelForDeviceAdd> {
        MethodTrace.enter(30066)
        val channelList = ArrayList<ChannelForDeviceAdd>().apply {
            device.channelList.forEach {
                add(ChannelDeviceAddAdapter(it))
            }
        }
        MethodTrace.exit(30066)
        return channelList
    }

    /**
     * The count is read straight from the bean and is not derived from channelList. It can
     * therefore differ from notHiddenChildrenCount, which counts the list itself.
     */
    override fun getChildCount(): Int {
        MethodTrace.enter(30002)
        val childCount = device.childCount
        MethodTrace.exit(30002)
        return childCount
    }

    /**
     * idType is a val, so the branch taken stays the same for this wrapper's whole life. Example:
     * a wrapper built with idType 2 returns here the same string that getMac() returns.
     */
    override val cloudDeviceID: String get() {
        MethodTrace.enter(29982)
        // idType 0 uses the cloud device id, any other value uses the MAC address
        val deviceID = if (idType == 0) {
            device.cloudDeviceID
        } else {
            device.mac
        }
        MethodTrace.exit(29982)
        return deviceID
    }

    override fun getDevAliasMaxLength(): Int {
        MethodTrace.enter(29976)
        val devAliasMaxLength = device.devAliasMaxLength
        MethodTrace.exit(29976)
        return devAliasMaxLength
    }

    override val devID: String get() {
        MethodTrace.enter(30076)
        val devID = device.devID
        MethodTrace.exit(30076)
        return devID
    }

    override fun getDeviceID(): Long {
        MethodTrace.enter(29973)
        val deviceID = device.deviceID
        MethodTrace.exit(29973)
        return deviceID
    }

    /**
     * Reads the DeviceForDeviceAdd default through super, not a field of device, so the wrapped
     * bean has no effect on this value. The override only adds the trace pair.
     */
    override val deviceUserIcon: String get() {
        MethodTrace.enter(30312)
        val deviceUserIcon = super.deviceUserIcon
        MethodTrace.exit(30312)
        return deviceUserIcon
    }

    override val factoryDeviceModel: String get() {
        MethodTrace.enter(30256)
        val factoryDeviceModel = device.factoryDeviceModel
        MethodTrace.exit(30256)
        return factoryDeviceModel
    }

    /**
     * Maps onto the bean's imageSwitchFlipType. The names differ, so search for
     * imageSwitchFlipType when tracing where this value is set.
     */
    override val flipType: Int get() {
        MethodTrace.enter(30182)
        val flipType = device.imageSwitchFlipType
        MethodTrace.exit(30182)
        return flipType
    }

    override fun getIP(): String {
        MethodTrace.enter(30198)
        val iP = device.ip
        MethodTrace.exit(30198)
        return iP
    }

    /**
     * Like deviceUserIcon, this value comes from the interface default via super rather than from
     * the wrapped device.
     */
    override val lightStatus: Boolean get() {
        MethodTrace.enter(30318)
        val lightStatus = super.lightStatus
        MethodTrace.exit(30318)
        return lightStatus
    }

    /**
     * isSolarAOVIpc also calls this method for its power-mode check. This method's trace pair then
     * appears nested inside that method's pair.
     */
    override fun getLowPowerCapability(): DeviceLowPowerCapability {
        MethodTrace.enter(30192)
        val lowPowerCapability = device.lowPowerCapability
        MethodTrace.exit(30192)
        return lowPowerCapability
    }

    /**
     * Returns the same bean field that cloudDeviceID returns whenever idType is not 0.
     */
    override fun getMac(): String {
        MethodTrace.enter(29938)
        val mac = device.mac
        MethodTrace.exit(29938)
        return mac
    }

    override fun getMediaEncryptStatus(): Boolean {
        MethodTrace.enter(30163)
        val mediaEncryptStatus = device.mediaEncryptStatus
        MethodTrace.exit(30163)
        return mediaEncryptStatus
    }

    /**
     * The bean exposes this value through its method getMessagePushStatusType rather than a
     * property, and the Int is passed through unchanged.
     */
    override val messagePushStatus: Int get() {
        MethodTrace.enter(29990)
        val messagePushStatus = device.getMessagePushStatusType()
        MethodTrace.exit(29990)
        return messagePushStatus
    }

    override fun getModel(): String {
        MethodTrace.enter(29972)
        val model = device.model
        MethodTrace.exit(29972)
        return model
    }

    override fun getNetworkConnectType(): String {
        MethodTrace.enter(30298)
        val networkConnectType = device.networkConnectType
        MethodTrace.exit(30298)
        return networkConnectType
    }

    /**
     * Counts the entries of device.channelList whose isHidden is false, recomputing the count on
     * every read. Example: four channels with one hidden give 3, and an empty list gives 0.
     */
    override val notHiddenChildrenCount: Int get() {
        MethodTrace.enter(30091)
        val count = device.channelList.count {
            !it.isHidden
        }
        MethodTrace.exit(30091)
        return count
    }

    /**
     * Taken from the interface default via super; the wrapped bean plays no part.
     */
    override val panelSwitchNum: Int get() {
        MethodTrace.enter(30320)
        val panelSwitchNum = super.panelSwitchNum
        MethodTrace.exit(30320)
        return panelSwitchNum
    }

    override fun getPassword(): String {
        MethodTrace.enter(30022)
        val password = device.password
        MethodTrace.exit(30022)
        return password
    }

    override val playerHeightWidthRatio: Float get() {
        MethodTrace.enter(30216)
        val playerHeightWidthRatio = device.playerHeightWidthRatio
        MethodTrace.exit(30216)
        return playerHeightWidthRatio
    }

    override fun getQRCode(): String {
        MethodTrace.enter(30019)
        val qRCode = device.qrCode
        MethodTrace.exit(30019)
        return qRCode
    }

    /**
     * Also taken from the interface default via super rather than from device.
     */
    override val relayStatus: Boolean get() {
        MethodTrace.enter(30323)
        val relayStatus = super.relayStatus
        MethodTrace.exit(30323)
        return relayStatus
    }

    /**
     * Maps onto the bean's imageSwitchRotateType and is the companion of flipType above.
     */
    override val rotateType: Int get() {
        MethodTrace.enter(30183)
        val rotateType = device.imageSwitchRotateType
        MethodTrace.exit(30183)
        return rotateType
    }

    override fun getSSID(): String {
        MethodTrace.enter(30097)
        val sSID = device.ssid
        MethodTrace.exit(30097)
        return sSID
    }

    override val subType: Int get() {
        MethodTrace.enter(30015)
        val subType = device.subType
        MethodTrace.exit(30015)
        return subType
    }

    override fun getType(): Int {
        MethodTrace.enter(30011)
        val type = device.type
        MethodTrace.exit(30011)
        return type
    }

    override fun getUserName(): String {
        MethodTrace.enter(30079)
        val userName = device.userName
        MethodTrace.exit(30079)
        return userName
    }

    override fun hasConfigWifiPassword(): Boolean {
        MethodTrace.enter(30099)
        val hasConfigWifiPassword = device.hasConfigWifiPassword
        MethodTrace.exit(30099)
        return hasConfigWifiPassword
    }

    override fun is4GDoorbell(): Boolean {
        MethodTrace.enter(30278)
        val is4GDoorbell = device.is4GDoorbell()
        MethodTrace.exit(30278)
        return is4GDoorbell
    }

    override val isBatteryDoorbell: Boolean get() {
        MethodTrace.enter(30140)
        val batteryDoorbell = device.isBatteryDoorbell()
        MethodTrace.exit(30140)
        return batteryDoorbell
    }

    override fun isBatteryDoorbellInitiatized(): Boolean {
        MethodTrace.enter(30229)
        val batteryDoorbellInitiatized = device.isBatteryDoorbellInitiatized
        MethodTrace.exit(30229)
        return batteryDoorbellInitiatized
    }

    override val isBlueToothEnable: Boolean get() {
        MethodTrace.enter(30096)
        val blueToothEnable = device.isBlueToothEnable
        MethodTrace.exit(30096)
        return blueToothEnable
    }

    override fun isCameraDisplay(): Boolean {
        MethodTrace.enter(30055)
        val cameraDisplay = device.isCameraDisplay()
        MethodTrace.exit(30055)
        return cameraDisplay
    }

    override val isChargingStation: Boolean get() {
        MethodTrace.enter(30120)
        val chargingStation = device.isChargingStation()
        MethodTrace.exit(30120)
        return chargingStation
    }

    override val isCloudRouter: Boolean get() {
        MethodTrace.enter(30236)
        val cloudRouter = device.isCloudRouter()
        MethodTrace.exit(30236)
        return cloudRouter
    }

    /**
     * Backed by the bean's isSupportVoiceCallMode flag, not by a field named after VAD. Changing
     * that bean flag changes this result.
     */
    override fun isDeviceSupportVAD(): Boolean {
        MethodTrace.enter(30257)
        val supportVAD = device.isSupportVoiceCallMode
        MethodTrace.exit(30257)
        return supportVAD
    }

    /**
     * Both this method and the isDoorbell property below call device.isDoorBell(), so they always
     * agree. Only their trace ids differ.
     */
    override fun isDoorBell(): Boolean {
        MethodTrace.enter(30072)
        val doorBell = device.isDoorBell()
        MethodTrace.exit(30072)
        return doorBell
    }

    override val isDoorSensor: Boolean get() {
        MethodTrace.enter(30114)
        val doorSensor = device.isDoorSensor()
        MethodTrace.exit(30114)
        return doorSensor
    }

    /**
     * Has the same source as isDoorBell(); only trace id 30104 tells the two apart in a log.
     */
    override val isDoorbell: Boolean get() {
        MethodTrace.enter(30104)
        val doorbell = device.isDoorBell()
        MethodTrace.exit(30104)
        return doorbell
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(30251)
        val doorbellDualDevice = device.isDoorbellDualDevice()
        MethodTrace.exit(30251)
        return doorbellDualDevice
    }

    override fun isDoorbellMate(): Boolean {
        MethodTrace.enter(30232)
        val doorbellMate = device.isDoorbellMate()
        MethodTrace.exit(30232)
        return doorbellMate
    }

    override fun isDualModeIPC(): Boolean {
        MethodTrace.enter(30301)
        val dualModeIPC = device.isDualModeIPC()
        MethodTrace.exit(30301)
        return dualModeIPC
    }

    /**
     * Combines this class's own isNVR and isSupportMultiSensor getters, so their trace pairs nest
     * inside 30008. Because || stops at the first true, isSupportMultiSensor is traced only when
     * isNVR is false. Example: an NVR with no multi-sensor support returns true after a single
     * nested call.
     */
    override fun isExpandable(): Boolean {
        MethodTrace.enter(30008)
        val expandable = isNVR || isSupportMultiSensor
        MethodTrace.exit(30008)
        return expandable
    }

    override fun isFishEyeSupportTopMode(): Boolean {
        MethodTrace.enter(30073)
        val topMode = device.isFishEyeSupportTopMode
        MethodTrace.exit(30073)
        return topMode
    }

    override fun isFishEyeSupportWallMode(): Boolean {
        MethodTrace.enter(30074)
        val wallMode = device.isFishEyeSupportWallMode
        MethodTrace.exit(30074)
        return wallMode
    }

    override val isGasSensor: Boolean get() {
        MethodTrace.enter(30119)
        val gasSensor = device.isGasSensor()
        MethodTrace.exit(30119)
        return gasSensor
    }

    override fun isHideInactiveChannels(): Boolean {
        MethodTrace.enter(30261)
        val hide = device.isHideInactiveChannels
        MethodTrace.exit(30261)
        return hide
    }

    override fun isIPC(): Boolean {
        MethodTrace.enter(30070)
        val ipc = device.isIPC()
        MethodTrace.exit(30070)
        return ipc
    }

    override val isInSharePeriod: Boolean get() {
        MethodTrace.enter(29993)
        val isInSharePeriod = device.isInSharePeriod
        MethodTrace.exit(29993)
        return isInSharePeriod
    }

    override fun isMobileAccess(): Boolean {
        MethodTrace.enter(29969)
        val isMobileAccess = device.isMobileAccess
        MethodTrace.exit(29969)
        return isMobileAccess
    }

    /**
     * Reads isSupportMultiBatteryInfo from the bean's oblaVikCapability without first checking
     * isOblaVik. The result depends only on that capability object.
     */
    override val isMultiBatteryOblaVik: Boolean get() {
        MethodTrace.enter(29950)
        val result = device.oblaVikCapability.isSupportMultiBatteryInfo
        MethodTrace.exit(29950)
        return result
    }

    /**
     * isExpandable also reads this value, as the first operand of its OR.
     */
    override val isNVR: Boolean get() {
        MethodTrace.enter(30031)
        val isNVR = device.isNVR()
        MethodTrace.exit(30031)
        return isNVR
    }

    override fun isNVRFactory(): Boolean {
        MethodTrace.enter(30093)
        val isNVRFactory = device.isNVRFactory()
        MethodTrace.exit(30093)
        return isNVRFactory
    }

    override val isOnline: Boolean get() {
        MethodTrace.enter(30026)
        val isOnline = device.isOnline
        MethodTrace.exit(30026)
        return isOnline
    }

    override val isOnlySupport4To3Ratio: Boolean get() {
        MethodTrace.enter(30209)
        val isOnlySupport4To3Ratio = device.isOnlySupport4To3Ratio
        MethodTrace.exit(30209)
        return isOnlySupport4To3Ratio
    }

    override val isOthers: Boolean get() {
        MethodTrace.enter(29992)
        val isOthers = device.isOthers()
        MethodTrace.exit(29992)
        return isOthers
    }

    override val isPanelSwitch: Boolean get() {
        MethodTrace.enter(30109)
        val isPanelSwitch = device.isPanelSwitch()
        MethodTrace.exit(30109)
        return isPanelSwitch
    }

    override fun isRBLedIPC(): Boolean {
        MethodTrace.enter(30302)
        val isRBLedIPC = device.isRBLedIPC()
        MethodTrace.exit(30302)
        return isRBLedIPC
    }

    override val isRobot: Boolean get() {
        MethodTrace.enter(29953)
        val isRobot = device.isRobot()
        MethodTrace.exit(29953)
        return isRobot
    }

    /**
     * True when the bean reports either a cloud router or an SMB router; example: cloud false and
     * SMB true give true. The bean is called directly rather than through this class's
     * isCloudRouter and isSmbRouter getters, so no nested trace entries appear.
     */
    override val isRouter: Boolean get() {
        MethodTrace.enter(30130)
        val isRouter = device.isCloudRouter() || device.isSmbRouter()
        MethodTrace.exit(30130)
        return isRouter
    }

    override val isShareEnable: Boolean get() {
        MethodTrace.enter(29997)
        val isShareEnable = device.isShareEnable
        MethodTrace.exit(29997)
        return isShareEnable
    }

    /**
     * Both this method and isShareFromOthers() return device.isShareFromOthers(). They always give
     * the same result and differ only in trace id.
     */
    override fun isShareFromOther(): Boolean {
        MethodTrace.enter(30200)
        val isShareFromOther = device.isShareFromOthers()
        MethodTrace.exit(30200)
        return isShareFromOther
    }

    override fun isShareFromOthers(): Boolean {
        MethodTrace.enter(30227)
        val isShareFromOthers = device.isShareFromOthers()
        MethodTrace.exit(30227)
        return isShareFromOthers
    }

    /**
     * Taken from the interface default via super, not from the wrapped bean.
     */
    override val isSleep: Boolean get() {
        MethodTrace.enter(30328)
        val sleep = super.isSleep
        MethodTrace.exit(30328)
        return sleep
    }

    override val isSmartCenterControl: Boolean get() {
        MethodTrace.enter(30122)
        val isSmartCenterControl = device.isSmartCenterControl()
        MethodTrace.exit(30122)
        return isSmartCenterControl
    }

    override val isSmartLight: Boolean get() {
        MethodTrace.enter(30106)
        val isSmartLight = device.isSmartLight()
        MethodTrace.exit(30106)
        return isSmartLight
    }

    override val isSmartLightGroup: Boolean get() {
        MethodTrace.enter(30135)
        val isSmartLightGroup = device.isSmartLightGroup()
        MethodTrace.exit(30135)
        return isSmartLightGroup
    }

    override val isSmartLock: Boolean get() {
        MethodTrace.enter(30144)
        val isSmartLock = device.isSmartLock()
        MethodTrace.exit(30144)
        return isSmartLock
    }

    override val isSmartRelay: Boolean get() {
        MethodTrace.enter(30136)
        val isSmartRelay = device.isSmartRelay()
        MethodTrace.exit(30136)
        return isSmartRelay
    }

    override val isSmbRouter: Boolean get() {
        MethodTrace.enter(30240)
        val isSmbRouter = device.isSmbRouter()
        MethodTrace.exit(30240)
        return isSmbRouter
    }

    override val isSmokeSensor: Boolean get() {
        MethodTrace.enter(30117)
        val isSmokeSensor = device.isSmokeSensor()
        MethodTrace.exit(30117)
        return isSmokeSensor
    }

    /**
     * All three conditions must hold, and && evaluates them left to right, stopping at the first
     * false. The second and third checks go through this class's getLowPowerCapability and
     * isStrictIPCDevice, so their trace pairs nest inside 30295 only when those checks are
     * reached. Example: if isSupportSolarBattery is false, neither the power-mode check nor the
     * IPC check runs.
     */
    override fun isSolarAOVIpc(): Boolean {
        MethodTrace.enter(30295)
        val result = device.isSupportSolarBattery() &&
                getLowPowerCapability().isSupportPowerMode(9) &&
                isStrictIPCDevice()
        MethodTrace.exit(30295)
        return result
    }

    /**
     * True only when the bean's type and subType both equal 5; example: type 5 with subType 4
     * gives false. The fields are read directly rather than through getType() and subType, so no
     * nested trace entries are recorded.
     */
    override val isOblaVik: Boolean get() {
        MethodTrace.enter(29947)
        val result = device.type == 5 &&
                device.subType == 5
        MethodTrace.exit(29947)
        return result
    }

    override fun isOblaVikK234V1(): Boolean {
        MethodTrace.enter(30231)
        val isOblaVikK234V1 = device.isOblaVikK234V1()
        MethodTrace.exit(30231)
        return isOblaVikK234V1
    }

    override val isSpyholeDoorbell: Boolean get() {
        MethodTrace.enter(30262)
        val isSpyholeDoorbell = device.isSpyholeDoorbell()
        MethodTrace.exit(30262)
        return isSpyholeDoorbell
    }

    /**
     * Taken from the interface default via super rather than from device.
     */
    override val isStream9to16Ratio: Boolean get() {
        MethodTrace.enter(30330)
        val stream9to16Ratio = super.isStream9to16Ratio
        MethodTrace.exit(30330)
        return stream9to16Ratio
    }

    override val isStreamVertical: Boolean get() {
        MethodTrace.enter(30212)
        val isStreamVertical = device.isStreamVertical()
        MethodTrace.exit(30212)
        return isStreamVertical
    }

    /**
     * isSolarAOVIpc also calls this method as its last condition, so its trace pair can appear
     * nested inside 30295.
     */
    override fun isStrictIPCDevice(): Boolean {
        MethodTrace.enter(30246)
        val isStrictIPCDevice = device.isStrictIPCDevice()
        MethodTrace.exit(30246)
        return isStrictIPCDevice
    }

    override fun isStrictNVRDevice(): Boolean {
        MethodTrace.enter(30244)
        val isStrictNVRDevice = device.isStrictNVRDevice()
        MethodTrace.exit(30244)
        return isStrictNVRDevice
    }

    override fun isSupportAIAnalysis(): Boolean {
        MethodTrace.enter(30306)
        val isSupportAIAnalysis = device.isSupportAIAnalysis()
        MethodTrace.exit(30306)
        return isSupportAIAnalysis
    }

    override fun isSupportActivate(): Boolean {
        MethodTrace.enter(30161)
        val isSupportActivate = device.isSupportActivate
        MethodTrace.exit(30161)
        return isSupportActivate
    }

    override fun isSupportApSetSsid(): Boolean {
        MethodTrace.enter(30253)
        val isSupportApSetSsid = device.isSupportApSetSsid
        MethodTrace.exit(30253)
        return isSupportApSetSsid
    }

    override val isSupportBackendStitchCapability: Boolean get() {
        MethodTrace.enter(30035)
        val isSupportBackendStitchCapability = device.isSupportBackendStitchCapability
        MethodTrace.exit(30035)
        return isSupportBackendStitchCapability
    }

    override fun isSupportBatchSet(): Boolean {
        MethodTrace.enter(30153)
        val isSupportBatchSet = device.isSupportBatchSet
        MethodTrace.exit(30153)
        return isSupportBatchSet
    }

    override fun isSupportBatteryCapability(): Boolean {
        MethodTrace.enter(30284)
        val isSupportBatteryCapability = device.isSupportBatteryCapability
        MethodTrace.exit(30284)
        return isSupportBatteryCapability
    }

    override fun isSupportChannelActivation(): Boolean {
        MethodTrace.enter(30147)
        val isSupportChannelActivation = device.isSupportChannelActivation
        MethodTrace.exit(30147)
        return isSupportChannelActivation
    }

    override fun isSupportChannelReset(): Boolean {
        MethodTrace.enter(30149)
        val isSupportChannelReset = device.isSupportChannelReset
        MethodTrace.exit(30149)
        return isSupportChannelReset
    }

    override val isSupportCloudStorage: Boolean get() {
        MethodTrace.enter(29961)
        val isSupportCloudStorage = device.isSupportCloudStorage
        MethodTrace.exit(29961)
        return isSupportCloudStorage
    }

    override fun isSupportConnectWifi(): Boolean {
        MethodTrace.enter(30175)
        val isSupportConnectWifi = device.isSupportConnectWifi
        MethodTrace.exit(30175)
        return isSupportConnectWifi
    }

    override val isSupportCorridor: Boolean get() {
        MethodTrace.enter(30179)
        val isSupportCorridor = device.isSupportCorridor
        MethodTrace.exit(30179)
        return isSupportCorridor
    }

    override val isSupportDeposit: Boolean get() {
        MethodTrace.enter(30185)
        val isSupportDeposit = device.isSupportDeposit
        MethodTrace.exit(30185)
        return isSupportDeposit
    }

    /**
     * Backed by the bean's isDualStitching flag rather than a property named after the getter.
     */
    override val isSupportDualStitch: Boolean get() {
        MethodTrace.enter(30155)
        val isDualStitching = device.isDualStitching
        MethodTrace.exit(30155)
        return isDualStitching
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.enter(30051)
        val isSupportFishEye = device.isSupportFishEye
        MethodTrace.exit(30051)
        return isSupportFishEye
    }

    override fun isSupportGetByPage(): Boolean {
        MethodTrace.enter(30187)
        val isSupportGetByPage = device.isSupportGetByPage
        MethodTrace.exit(30187)
        return isSupportGetByPage
    }

    override fun isSupportGetDevInfoDynamic(): Boolean {
        MethodTrace.enter(30190)
        val isSupportGetDevInfoDynamic = device.isSupportGetDevInfoDynamic
        MethodTrace.exit(30190)
        return isSupportGetDevInfoDynamic
    }

    override fun isSupportLTE(): Boolean {
        MethodTrace.enter(29964)
        val isSupportLTE = device.isSupportLTE
        MethodTrace.exit(29964)
        return isSupportLTE
    }

    override fun isSupportLifeFreeFlowCloudStorage(): Boolean {
        MethodTrace.enter(30310)
        val isSupportLifeFreeFlowCloudStorage = device.isSupportLifeFreeFlowCloudStorage()
        MethodTrace.exit(30310)
        return isSupportLifeFreeFlowCloudStorage
    }

    override fun isSupportLocation(): Boolean {
        MethodTrace.enter(30288)
        val isSupportLocation = device.isSupportLocation()
        MethodTrace.exit(30288)
        return isSupportLocation
    }

    override fun isSupportLowPower(): Boolean {
        MethodTrace.enter(30164)
        val isSupportLowPower = device.isSupportLowPower
        MethodTrace.exit(30164)
        return isSupportLowPower
    }

    override fun isSupportMediaEncrypt(): Boolean {
        MethodTrace.enter(29942)
        val isSupportMediaEncrypt = device.isSupportMediaEncrypt
        MethodTrace.exit(29942)
        return isSupportMediaEncrypt
    }

    /**
     * isExpandable also reads this value, reaching it only when isNVR is false.
     */
    override val isSupportMultiSensor: Boolean get() {
        MethodTrace.enter(30034)
        val isSupportMultiSensor = device.isSupportMultiSensor
        MethodTrace.exit(30034)
        return isSupportMultiSensor
    }

    override fun isSupportNewPwdRule(): Boolean {
        MethodTrace.enter(30158)
        val isSupportNewPwdRule = device.isSupportNewPwdRule
        MethodTrace.exit(30158)
        return isSupportNewPwdRule
    }

    override val isSupportNormalPreview: Boolean get() {
        MethodTrace.enter(30166)
        val isSupportNormalPreview = device.isSupportNormalPreview()
        MethodTrace.exit(30166)
        return isSupportNormalPreview
    }

    override fun isSupportOfflineReonboarding(): Boolean {
        MethodTrace.enter(30221)
        val isSupportOfflineReonboarding = device.isSupportOfflineReonboarding()
        MethodTrace.exit(30221)
        return isSupportOfflineReonboarding
    }

    override fun isSupportPanelCapability(): Boolean {
        MethodTrace.enter(30242)
        val isSupportPanelCapability = device.isSupportPanelCapability
        MethodTrace.exit(30242)
        return isSupportPanelCapability
    }

    /**
     * Backed by the bean's isSupportPrivacyProtection flag; the names differ.
     */
    override val isSupportPrivacyCover: Boolean get() {
        MethodTrace.enter(30195)
        val isSupportPrivacyCover = device.isSupportPrivacyProtection
        MethodTrace.exit(30195)
        return isSupportPrivacyCover
    }

    override fun isSupportReonboarding(): Boolean {
        MethodTrace.enter(29957)
        val isSupportReonboarding = device.isSupportReonboarding
        MethodTrace.exit(29957)
        return isSupportReonboarding
    }

    override fun isSupportSetLocationByCityId(): Boolean {
        MethodTrace.enter(30269)
        val isSupportSetLocationByCityId = device.isSupportSetLocationByCityId()
        MethodTrace.exit(30269)
        return isSupportSetLocationByCityId
    }

    override fun isSupportShadow(): Boolean {
        MethodTrace.enter(30173)
        val isSupportShadow = device.isSupportShadow
        MethodTrace.exit(30173)
        return isSupportShadow
    }

    override fun isSupportSoftApOfflineReonboarding(): Boolean {
        MethodTrace.enter(30205)
        val isSupportSoftApOfflineReonboarding = device.isSupportSoftApOfflineReonboarding()
        MethodTrace.exit(30205)
        return isSupportSoftApOfflineReonboarding
    }

    override fun isSupportTrialTipsDefNotSelect(): Boolean {
        MethodTrace.enter(30266)
        val isSupportTrialTipsDefNotSelect = device.isSupportTrialTipsDefNotSelect
        MethodTrace.exit(30266)
        return isSupportTrialTipsDefNotSelect
    }

    override fun isSupportVideoCall(): Boolean {
        MethodTrace.enter(30273)
        val isSupportVideoCall = device.isSupportVideoCall
        MethodTrace.exit(30273)
        return isSupportVideoCall
    }

    override fun isSupportWifiSwitch(): Boolean {
        MethodTrace.enter(30297)
        val isSupportWifiSwitch = device.isSupportWifiSwitch
        MethodTrace.exit(30297)
        return isSupportWifiSwitch
    }

    /**
     * Returns the interface default via super. The wrapped device is not consulted, so
     * cloud-storage flags on the bean do not change this result.
     */
    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(30333)
        val needShowCloudStorageIcon = super.needShowCloudStorageIcon()
        MethodTrace.exit(30333)
        return needShowCloudStorageIcon
    }
}
