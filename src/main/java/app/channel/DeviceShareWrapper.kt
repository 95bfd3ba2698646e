/*
 * Adapts a nullable DeviceBean to the DeviceForShare contract so the sharing module can read
 * device and channel data without touching the bean directly. Almost every accessor brackets its
 * work with MethodTrace.enter and exit under its own id and returns a fixed fallback when the
 * wrapped device is null. Channel beans are wrapped in ShareChannel objects as they are read,
 * except the children list, which is wrapped once at construction. For NVR devices,
 * initNvrBatchShareChild builds one extra ShareChannel, which getChildCount and getChildren then
 * include, so that call must come first for the extra child to appear.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.tplibcomm.bean.ChannelForCover
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import com.jaltatia.tpshareexportmodule.bean.ShareGroupInfo
import tracelog.MethodTrace

/**
 * The device may be null, and each member is written to cope with that rather than throw,
 * returning empty strings, -1, 0, false or empty collections instead.
 */
class DeviceShareWrapper(val device: DeviceBean?) : DeviceForShare {
    /**
     * Built once in init and never rebuilt, so children added to or removed from the bean
     * afterwards are not reflected here; null when the device or its children list is null.
     */
    private val childShares: List<ShareChannel>?

    init {
        // Every traced member exits with the same id it entered with; an early return must call
        // exit first, as initNvrBatchShareChild does.
        MethodTrace.enter(36922)
        childShares = device?.children?.map { ShareChannel(it) }
        MethodTrace.exit(36922)
    }

    /**
     * Never returns null: a ShareChannel is built even when the device is null or no channel is
     * found at the index, in which case the wrapper holds a null bean.
     */
    fun getChannelByIndex(index: Int): ChannelForShare {
        MethodTrace.enter(37071)
        val channel = ShareChannel(device?.getChannelBeanByIndex(index))
        MethodTrace.exit(37071)
        return channel
    }

    /**
     * Unlike the index lookup, returns null when the device is null or no channel has this ID,
     * because let only runs on a found bean.
     */
    fun getChannelByID(channelID: Int): ChannelForShare? {
        MethodTrace.enter(37084)
        val channel = device?.getChannelBeanByID(channelID)?.let { ShareChannel(it) }
        MethodTrace.exit(37084)
        return channel
    }

    /**
     * getChannelByIndex already returns a ChannelForShare, so it is handed back as a
     * ChannelForCover with no further conversion.
     */
    override fun getChannel(position: Int): ChannelForCover {
        MethodTrace.enter(37358)
        val channel = getChannelByIndex(position)
        MethodTrace.exit(37358)
        return channel
    }

    /**
     * Inherits the null result of getChannelByID when nothing matches, so callers must check it.
     */
    override fun getChannelBeanById(channelID: Int): ChannelForCover? {
        MethodTrace.enter(37364)
        val channel = getChannelByID(channelID)
        MethodTrace.exit(37364)
        return channel
    }

    override val alias: String get() {
        MethodTrace.enter(37115)
        val alias = device?.alias ?: ""
        MethodTrace.exit(37115)
        return alias
    }

    override val channelID: Int get() {
        MethodTrace.enter(36931)
        // -1 marks a missing device, and the same -1 fallback is used by flipType, rotateType,
        // subType, getType and getDeviceID.
        val channelID: Int = device?.channelID ?: -1
        MethodTrace.exit(36931)
        return channelID
    }

    override fun getChannelIDList(): IntArray {
        MethodTrace.enter(37158)
        // Returns an empty array both for a null device and for a device whose channelList is
        // null; otherwise the IDs keep the channel list order, e.g. channels 3 and 7 give [3, 7].
        val channelID = if (device == null) {
            intArrayOf()
        } else {
            device.channelList?.map { it.channelID }?.toIntArray() ?: intArrayOf()
        }
        MethodTrace.exit(37158)
        return channelID
    }

    /**
     * Builds a new list of fresh ShareChannel wrappers on each call, so adding or removing items
     * in the returned list leaves the device untouched.
     */
    override fun getChannelList(): ArrayList<ChannelForShare> {
        MethodTrace.enter(37138)
        val list = arrayListOf<ChannelForShare>()
        device?.channelList?.forEach { list.add(ShareChannel(it)) }
        MethodTrace.exit(37138)
        return list
    }

    override fun getChildCount(): Int {
        MethodTrace.enter(37190)
        // Base count comes from the bean's childCount, not from the size of childShares, so the
        // two can differ if the bean's children changed after construction.
        var count = device?.childCount ?: 0
        // Adds one for the NVR batch child, but only once initNvrBatchShareChild has set it; e.g.
        // childCount 4 on an initialised NVR gives 5.
        if (device != null && nvrChild != null) count += 1
        MethodTrace.exit(37190)
        return count
    }

    override fun getChildren(): List<ChannelForShare>? {
        MethodTrace.enter(37211)
        // Copies childShares so that inserting the batch child does not change the cached list
        // between calls.
        val children = childShares?.toMutableList()
        // The batch child goes first, at index 0, ahead of the real children; when childShares is
        // null the result stays null even if the batch child exists.
        if (children != null) nvrChild?.let { children.add(0, it) }
        MethodTrace.exit(37211)
        return children
    }

    override val cloudDeviceID: String get() {
        MethodTrace.enter(36927)
        val id = device?.cloudDeviceID ?: ""
        MethodTrace.exit(36927)
        return id
    }

    override fun getCoverUri(): String {
        MethodTrace.enter(37166)
        val uri = device?.coverUri ?: ""
        MethodTrace.exit(37166)
        return uri
    }

    override val devID: String get() {
        MethodTrace.enter(37232)
        val id = device?.devID ?: ""
        MethodTrace.exit(37232)
        return id
    }

    override fun getDeviceID(): Long {
        MethodTrace.enter(37122)
        val deviceId: Long = device?.deviceID ?: -1
        MethodTrace.exit(37122)
        return deviceId
    }

    override fun getDeviceShare(): Int {
        MethodTrace.enter(37172)
        val share = device?.deviceShare ?: 0
        MethodTrace.exit(37172)
        return share
    }

    override val deviceUserIcon: String get() {
        MethodTrace.enter(37336)
        // Defers to DeviceForShare's own default getter for this property instead of reading the
        // bean; the same applies to factoryDeviceModel, lightStatus, panelSwitchNum, relayStatus,
        // isBlueToothEnable, isSleep, isStream9to16Ratio and needShowCloudStorageIcon.
        val deviceUserIcon = super.deviceUserIcon
        MethodTrace.exit(37336)
        return deviceUserIcon
    }

    override val factoryDeviceModel: String get() {
        MethodTrace.enter(37337)
        val factoryDeviceModel = super.factoryDeviceModel
        MethodTrace.exit(37337)
        return factoryDeviceModel
    }

    override val flipType: Int get() {
        MethodTrace.enter(37254)
        val flip = device?.imageSwitchFlipType ?: -1
        MethodTrace.exit(37254)
        return flip
    }

    override val lightStatus: Boolean get() {
        MethodTrace.enter(37340)
        val lightStatus = super.lightStatus
        MethodTrace.exit(37340)
        return lightStatus
    }

    override val messagePushStatus: Int get() {
        MethodTrace.enter(36936)
        val status = device?.getMessagePushStatusType() ?: 0
        MethodTrace.exit(36936)
        return status
    }

    override val notHiddenChildrenCount: Int get() {
        MethodTrace.enter(37246)
        // Counts non-hidden entries of channelList, not of children, and gives 0 when either the
        // device or its channel list is null.
        val count = device?.channelList?.count { !it.isHidden } ?: 0
        MethodTrace.exit(37246)
        return count
    }

    override val panelSwitchNum: Int get() {
        MethodTrace.enter(37341)
        val panelSwitchNum = super.panelSwitchNum
        MethodTrace.exit(37341)
        return panelSwitchNum
    }

    override val playerHeightWidthRatio: Float get() {
        MethodTrace.enter(37295)
        // Falls back to 0.5625f rather than 0 when the device is null or the bean's value is null,
        // so callers get a usable ratio.
        val ratio = device?.playerHeightWidthRatio ?: 0.5625f
        MethodTrace.exit(37295)
        return ratio
    }

    override val relayStatus: Boolean get() {
        MethodTrace.enter(37343)
        val relayStatus = super.relayStatus
        MethodTrace.exit(37343)
        return relayStatus
    }

    override val rotateType: Int get() {
        MethodTrace.enter(37262)
        val rotate = device?.imageSwitchRotateType ?: -1
        MethodTrace.exit(37262)
        return rotate
    }

    override fun getShareDeviceActualChannelNum(): Int {
        MethodTrace.enter(37317)
        val num = device?.shareDeviceActualChannelNum ?: 0
        MethodTrace.exit(37317)
        return num
    }

    override val subType: Int get() {
        MethodTrace.enter(37089)
        val subType = device?.subType ?: -1
        MethodTrace.exit(37089)
        return subType
    }

    override fun getType(): Int {
        MethodTrace.enter(37170)
        val type = device?.type ?: -1
        MethodTrace.exit(37170)
        return type
    }

    /**
     * Null until initNvrBatchShareChild runs on an NVR device; non-NVR devices keep it null, so
     * their child count and children list are never padded.
     */
    private var nvrChild: ShareChannel? = null
    fun getNvrChild(): ShareChannel? {
        return nvrChild
    }

    /**
     * Must be called before getChildCount, getChildren or getNvrBatchShareChild for the batch
     * child to show up; calling it again replaces the child with one built from the current
     * channel share values.
     */
    override fun initNvrBatchShareChild() {
        MethodTrace.enter(37225)
        // A null device reports isNVR as false, so this also returns early when no device is
        // wrapped.
        if (!isNVR) {
            MethodTrace.exit(37225)
            return
        }
        // Extra child carrying the combined share flags of all channels
        val share = getChannelList().fold(0) { acc, ch -> acc or ch.getChannelShare() }
        // The true flag passed here distinguishes this synthetic child from ShareChannels built
        // from a real channel bean.
        nvrChild = ShareChannel(true, share)
        MethodTrace.exit(37225)
    }

    override fun getNvrBatchShareChild(): ChannelForShare? {
        MethodTrace.enter(37367)
        // Reads the same field that getChildCount and getChildren check, so this returns null
        // until initNvrBatchShareChild has run on an NVR.
        val child = getNvrChild()
        MethodTrace.exit(37367)
        return child
    }

    override fun isSupportLTE(): Boolean {
        MethodTrace.enter(37179)
        val isSupport = device?.isSupportLTE ?: false
        MethodTrace.exit(37179)
        return isSupport
    }

    override fun setSupportLTE(isSupportLTE: Boolean) {
        MethodTrace.enter(37177)
        // Writes through to the wrapped bean, so other holders of the same DeviceBean see the
        // change; does nothing when the device is null.
        device?.isSupportLTE = isSupportLTE
        MethodTrace.exit(37177)
    }

    override val isBatteryDoorbell: Boolean get() {
        MethodTrace.enter(37046)
        val isBatteryDoorBell = device?.isBatteryDoorbell() ?: false
        MethodTrace.exit(37046)
        return isBatteryDoorBell
    }

    override val isBlueToothEnable: Boolean get() {
        MethodTrace.enter(37348)
        val blueToothEnable = super.isBlueToothEnable
        MethodTrace.exit(37348)
        return blueToothEnable
    }

    override val isChargingStation: Boolean get() {
        MethodTrace.enter(37016)
        val isChargingStation = device?.isChargingStation() ?: false
        MethodTrace.exit(37016)
        return isChargingStation
    }

    override val isCloudRouter: Boolean get() {
        MethodTrace.enter(37319)
        val isCloudRouter = device?.isCloudRouter() ?: false
        MethodTrace.exit(37319)
        return isCloudRouter
    }

    override val isDoorSensor: Boolean get() {
        MethodTrace.enter(36997)
        val isDoorSensor = device?.isDoorSensor() ?: false
        MethodTrace.exit(36997)
        return isDoorSensor
    }
    override val isDoorbell: Boolean get() {
        MethodTrace.enter(36982)
        val isDoorBell = device?.isDoorBell() ?: false
        MethodTrace.exit(36982)
        return isDoorBell
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(37300)
        val isDoorBellWithChime = device?.isDoorbellDualDevice() ?: false
        MethodTrace.exit(37300)
        return isDoorBellWithChime
    }

    override fun isExpandable(): Boolean {
        MethodTrace.enter(37197)
        // An NVR is always expandable; otherwise the device must support multiple sensors and not
        // be a doorbell dual device, e.g. multi-sensor true with dual device false gives true,
        // while multi-sensor true with dual device true gives false.
        val expandable = isNVR || (isSupportMultiSensor && !isDoorbellDualDevice())
        MethodTrace.exit(37197)
        return expandable
    }

    override val isGasSensor: Boolean get() {
        MethodTrace.enter(37012)
        val isGasSensor = device?.isGasSensor() ?: false
        MethodTrace.exit(37012)
        return isGasSensor
    }

    override val isInSharePeriod: Boolean get() {
        MethodTrace.enter(36948)
        val isInSharePeriod = device?.isInSharePeriod ?: false
        MethodTrace.exit(36948)
        return isInSharePeriod
    }

    override val isMultiBatteryOblaVik: Boolean get() {
        MethodTrace.enter(36973)
        val multiBattery = device?.oblaVikCapability?.isSupportMultiBatteryInfo ?: false
        MethodTrace.exit(36973)
        return multiBattery
    }

    override fun isMultiSensorStrictIPC(): Boolean {
        MethodTrace.enter(37313)
        val strictIPC = device?.isMultiSensorStrictIPC() ?: false
        MethodTrace.exit(37313)
        return strictIPC
    }

    override val isNVR: Boolean get() {
        MethodTrace.enter(36960)
        val isNVR = device?.isNVR() ?: false
        MethodTrace.exit(36960)
        return isNVR
    }

    override val isOnline: Boolean get() {
        MethodTrace.enter(37229)
        val online = device?.isOnline ?: false
        MethodTrace.exit(37229)
        return online
    }

    override val isOnlySupport4To3Ratio: Boolean get() {
        MethodTrace.enter(37284)
        val isOnly = device?.isOnlySupport4To3Ratio ?: false
        MethodTrace.exit(37284)
        return isOnly
    }

    override val isOthers: Boolean get() {
        MethodTrace.enter(36943)
        val isOthers = device?.isOthers() ?: false
        MethodTrace.exit(36943)
        return isOthers
    }

    override val isPanelSwitch: Boolean get() {
        MethodTrace.enter(36993)
        val isPanelSwitch = device?.isPanelSwitch() ?: false
        MethodTrace.exit(36993)
        return isPanelSwitch
    }

    override fun isPanoramaCloseupDevice(): Boolean {
        MethodTrace.enter(37103)
        val isPanoramaCloseupDevice = device?.isPanoramaCloseupDevice() ?: false
        MethodTrace.exit(37103)
        return isPanoramaCloseupDevice
    }

    override val isRobot: Boolean get() {
        MethodTrace.enter(36979)
        val isRobot = device?.isRobot() ?: false
        MethodTrace.exit(36979)
        return isRobot
    }

    override val isRouter: Boolean get() {
        MethodTrace.enter(37037)
        // True when the device is either kind of router; a null device gives false for both
        // checks.
        val isRouter = (device?.isCloudRouter() ?: false) || (device?.isSmbRouter() ?: false)
        MethodTrace.exit(37037)
        return isRouter
    }

    override val isShareEnable: Boolean get() {
        MethodTrace.enter(36953)
        val isShareEnable = device?.isShareEnable ?: false
        MethodTrace.exit(36953)
        return isShareEnable
    }

    override val isSleep: Boolean get() {
        MethodTrace.enter(37351)
        val sleep = super.isSleep
        MethodTrace.exit(37351)
        return sleep
    }

    override val isSmartCenterControl: Boolean get() {
        MethodTrace.enter(37021)
        val isSmartCenterControl = device?.isSmartCenterControl() ?: false
        MethodTrace.exit(37021)
        return isSmartCenterControl
    }

    override val isSmartLight: Boolean get() {
        MethodTrace.enter(36988)
        val isSmartLight = device?.isSmartLight() ?: false
        MethodTrace.exit(36988)
        return isSmartLight
    }

    override val isSmartLightGroup: Boolean get() {
        MethodTrace.enter(37041)
        val isSmartLightGroup = device?.isSmartLightGroup() ?: false
        MethodTrace.exit(37041)
        return isSmartLightGroup
    }

    override val isSmartLock: Boolean get() {
        MethodTrace.enter(37054)
        val isSmartLock = device?.isSmartLock() ?: false
        MethodTrace.exit(37054)
        return isSmartLock
    }

    override val isSmartRelay: Boolean get() {
        MethodTrace.enter(37051)
        val isSmartRelay = device?.isSmartRelay() ?: false
        MethodTrace.exit(37051)
        return isSmartRelay
    }

    override val isSmbRouter: Boolean get() {
        MethodTrace.enter(37328)
        val isSmbRouter = device?.isSmbRouter() ?: false
        MethodTrace.exit(37328)
        return isSmbRouter
    }

    override val isSmokeSensor: Boolean get() {
        MethodTrace.enter(37004)
        val isSmokeSensor = device?.isSmokeSensor() ?: false
        MethodTrace.exit(37004)
        return isSmokeSensor
    }

    override val isOblaVik: Boolean get() {
        MethodTrace.enter(36967)
        val isOblaVik = device?.isOblaVik() ?: false
        MethodTrace.exit(36967)
        return isOblaVik
    }

    override val isSpyholeDoorbell: Boolean get() {
        MethodTrace.enter(37333)
        val isSpyholeDoorbell = device?.isSpyholeDoorbell() ?: false
        MethodTrace.exit(37333)
        return isSpyholeDoorbell
    }

    override val isStream9to16Ratio: Boolean get() {
        MethodTrace.enter(37352)
        val stream9to16Ratio = super.isStream9to16Ratio
        MethodTrace.exit(37352)
        return stream9to16Ratio
    }

    override val isStreamVertical: Boolean get() {
        MethodTrace.enter(37288)
        val isStreamVertical = device?.isStreamVertical() ?: false
        MethodTrace.exit(37288)
        return isStreamVertical
    }

    override fun isStrictIPCDevice(): Boolean {
        MethodTrace.enter(37305)
        val isStrictIPCDevice = device?.isStrictIPCDevice() ?: false
        MethodTrace.exit(37305)
        return isStrictIPCDevice
    }

    override val isSupportBackendStitchCapability: Boolean get() {
        MethodTrace.enter(37066)
        val isSupport = device?.isSupportBackendStitchCapability ?: false
        MethodTrace.exit(37066)
        return isSupport
    }

    override val isSupportCloudStorage: Boolean get() {
        MethodTrace.enter(37097)
        val isSupport = device?.isSupportCloudStorage ?: false
        MethodTrace.exit(37097)
        return isSupport
    }

    override val isSupportCorridor: Boolean get() {
        MethodTrace.enter(37251)
        val isSupport = device?.isSupportCorridor ?: false
        MethodTrace.exit(37251)
        return isSupport
    }

    override val isSupportDeposit: Boolean get() {
        MethodTrace.enter(37263)
        val isSupport = device?.isSupportDeposit ?: false
        MethodTrace.exit(37263)
        return isSupport
    }

    override val isSupportDualStitch: Boolean get() {
        MethodTrace.enter(37270)
        val dualStitching = device?.isDualStitching ?: false
        MethodTrace.exit(37270)
        return dualStitching
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.enter(37111)
        val isSupport = device?.isSupportFishEye ?: false
        MethodTrace.exit(37111)
        return isSupport
    }

    override val isSupportMultiSensor: Boolean get() {
        MethodTrace.enter(37059)
        val isSupport = device?.isSupportMultiSensor ?: false
        MethodTrace.exit(37059)
        return isSupport
    }

    override val isSupportNormalPreview: Boolean get() {
        MethodTrace.enter(37276)
        val isSupport = device?.isSupportNormalPreview() ?: false
        MethodTrace.exit(37276)
        return isSupport
    }

    override val isSupportPrivacyCover: Boolean get() {
        MethodTrace.enter(37280)
        val privacyCover = device?.isSupportPrivacyProtection ?: false
        MethodTrace.exit(37280)
        return privacyCover
    }

    override fun isZoomDualDevice(): Boolean {
        MethodTrace.enter(37109)
        val isSupport = device?.isZoomDualDevice() ?: false
        MethodTrace.exit(37109)
        return isSupport
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(37355)
        val needShowCloudStorageIcon = super.needShowCloudStorageIcon()
        MethodTrace.exit(37355)
        return needShowCloudStorageIcon
    }

    /**
     * Not traced, unlike the members around it; false when the device is null.
     */
    override fun isSupportOneKeyShareGroup(): Boolean = device?.isDevGroup() ?: false

    /**
     * Each wrapper starts with its own new ShareGroupInfo, and callers may replace it, since
     * nothing here derives it from the device.
     */
    override var shareGroupInfo: ShareGroupInfo = ShareGroupInfo()
}
