/*
 * Adapts a DeviceBean to the DeviceInfo interface so callers can query a device and its channels
 * through one type. Most methods read a single property or predicate of the wrapped bean,
 * bracketed by MethodTrace enter and exit calls that share a per-method id. Channel-aware methods
 * choose between two answers. They use the ChannelItem for the matching channel bean when the
 * device is an NVR or multi-sensor and the channel id is non-negative, and the device-wide value
 * otherwise. Permission checks for shared or deposited devices call share, deposit and
 * device-setting services resolved through ARouter; the first two are resolved lazily on first
 * use.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpshareexportmodule.ShareService
import app.device3.ChannelInfo
import app.device3.DeviceInfo2 as DeviceInfo
import tracelog.MethodTrace

/**
 * The wrapper's state is the bean and the two lazy service handles. Every answer is read from the
 * bean at call time, so later calls see the bean's current values.
 */
class DeviceInfoWrapper(dev: DeviceBean) : DeviceInfo {

    init {
        // Kotlin runs init blocks and property initializers in declaration order. This enter and
        // the exit in the later init block therefore bracket the field setup between them, and
        // moving either block would leave those fields outside the traced span.
        MethodTrace.enter(23654)
    }

    /**
     * Assigned once at construction and never replaced, so every method below reads the same bean.
     */
    val device: DeviceBean = dev

    /**
     * Because the loader is wrapped in lazy, building a wrapper never touches ARouter. The share
     * service is looked up on the first read of shareService and reused by this wrapper
     * afterwards. Exposing the Lazy lets a caller test isInitialized() without forcing the lookup.
     */
    val shareServiceLazy = lazy(ShareServiceLoader)

    val shareService: ShareService by shareServiceLazy

    /**
     * Same scheme as the share service. Only hasPlaybackPermission reads depositService, and only
     * for deposited devices that are not shared from others, so most wrappers never resolve it.
     */
    val depositServiceLazy = lazy(DepositServiceLoader)

    val depositService: DepositService by depositServiceLazy

    init {
        MethodTrace.exit(23654)
    }

    override fun getAlias(): String {
        MethodTrace.enter(23689)
        val alias = device.alias
        MethodTrace.exit(23689)
        return alias
    }

    /**
     * Returns a new ChannelItem around the bean's channel on each call, so two calls with the same
     * id give distinct objects. An unknown id gives null, which the channel-aware checks below
     * turn into false or a default ratio.
     */
    override fun getChannelBeanByID(chlID: Int): ChannelInfo? {
        MethodTrace.enter(23719)
        val channelBeanByID = device.getChannelBeanByID(chlID)
        if (channelBeanByID != null) {
            MethodTrace.exit(23719)
            return ChannelItem(channelBeanByID)
        }
        MethodTrace.exit(23719)
        return null
    }

    override fun getChannelID(): Int {
        MethodTrace.enter(23721)
        val channelID = device.channelID
        MethodTrace.exit(23721)
        return channelID
    }

    /**
     * Built from getChannelList, so it allocates a ChannelItem per channel just to read its id.
     * The order follows device.channelList, and an empty channel list gives an empty id list.
     */
    override fun getChannelIDList(): List<Int> {
        MethodTrace.enter(23893)
        val list = getChannelList().map { it.channelID }
        MethodTrace.exit(23893)
        return list
    }

    /**
     * Maps every channel bean to a fresh ChannelItem on each call. Callers that hold the list get
     * a snapshot of the wrappers made at that moment.
     */
    override fun getChannelList(): List<ChannelInfo> {
        MethodTrace.enter(23878)
        val list: List<ChannelInfo> = device.channelList.map { ChannelItem(it) }
        MethodTrace.exit(23878)
        return list
    }

    /**
     * An id of -1 stands for the device itself and returns the device alias. Any other id goes to
     * the bean's per-channel lookup, whose result may be null.
     */
    fun getChannelAlias(chlID: Int): String? {
        MethodTrace.enter(23818)
        val alias = if (chlID == -1) device.alias else device.getChannelAliasByID(chlID)
        MethodTrace.exit(23818)
        return alias
    }

    /**
     * The per-channel ratio is used only for NVR or multi-sensor devices with an id above -1.
     * Example: an NVR asked for channel 3 that has no bean gets 0.5625f, while channel -1 on the
     * same NVR falls back to the device-wide getPlayerHeightWidthRatio.
     */
    override fun getChannelPlayerRatio(channelID: Int): Float {
        MethodTrace.enter(23855)
        val channelPlayerRatio = if ((isNVR() || isSupportMultiSensor()) && channelID > -1) {
            val channelBeanByID = getChannelBeanByID(channelID)
            channelBeanByID?.playerHeightWidthRatio ?: 0.5625f
        } else {
            getPlayerHeightWidthRatio()
        }
        MethodTrace.exit(23855)
        return channelPlayerRatio
    }

    override fun getCloudDeviceID(): String {
        MethodTrace.enter(23801)
        val cloudDeviceID = device.cloudDeviceID
        MethodTrace.exit(23801)
        return cloudDeviceID
    }

    override fun getDeviceID(): Long {
        MethodTrace.enter(23685)
        val deviceID = device.deviceID
        MethodTrace.exit(23685)
        return deviceID
    }

    override fun getDeviceModel(): String {
        MethodTrace.enter(23911)
        val model = device.model
        MethodTrace.exit(23911)
        return model
    }

    override fun getDeviceNameText(): String {
        MethodTrace.enter(23938)
        val deviceNameText = device.deviceHomeGroupID
        MethodTrace.exit(23938)
        return deviceNameText
    }

    override fun getDeviceUuid(): String {
        MethodTrace.enter(23804)
        val deviceUuid = device.deviceUuid
        MethodTrace.exit(23804)
        return deviceUuid
    }

    override fun getDevID(): String {
        MethodTrace.enter(23688)
        val devID = device.devID
        MethodTrace.exit(23688)
        return devID
    }

    /**
     * Scans channels in list order and returns the first one whose isSupportMessagePush is set.
     * When no channel qualifies, or there are no channels, it falls back to the device's own
     * channelID.
     */
    override fun getFirstSupportMsgPushChannel(): Int {
        MethodTrace.enter(23903)
        val firstMsg = getChannelList().firstOrNull {
            it.isSupportMessagePush
        }
        val channelID = if (firstMsg != null) {
            firstMsg.channelID
        } else {
            getChannelID()
        }
        MethodTrace.exit(23903)
        return channelID
    }

    override fun getMac(): String {
        MethodTrace.enter(23807)
        val mac = device.mac
        MethodTrace.exit(23807)
        return mac
    }

    override fun getMediaEncryptSwitchStatus(): Boolean {
        MethodTrace.enter(23949)
        val mediaEncryptStatus = device.mediaEncryptStatus
        MethodTrace.exit(23949)
        return mediaEncryptStatus
    }

    /**
     * The device-wide ratio. It is also what getChannelPlayerRatio returns when the per-channel
     * path is not taken.
     */
    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(23849)
        val playerHeightWidthRatio = device.playerHeightWidthRatio
        MethodTrace.exit(23849)
        return playerHeightWidthRatio
    }

    override fun getScreenDisplayRatioStr(): String {
        MethodTrace.enter(23934)
        val screenDisplayRatioStr = device.screenDisplayRatioStr
        MethodTrace.exit(23934)
        return screenDisplayRatioStr
    }

    override fun getSubType(): Int {
        MethodTrace.enter(23667)
        val subType = device.subType
        MethodTrace.exit(23667)
        return subType
    }

    override fun getType(): Int {
        MethodTrace.enter(23663)
        val type = device.type
        MethodTrace.exit(23663)
        return type
    }

    override fun getUuid(): String {
        MethodTrace.enter(23929)
        val deviceUuid = device.deviceUuid
        MethodTrace.exit(23929)
        return deviceUuid
    }

    override fun hashCode(): Int {
        MethodTrace.enter(23814)
        val hashCode = device.hashCode()
        MethodTrace.exit(23814)
        return hashCode
    }

    override fun isBatteryDoorbell(): Boolean {
        MethodTrace.enter(23777)
        val batteryDoorbell = device.isBatteryDoorbell()
        MethodTrace.exit(23777)
        return batteryDoorbell
    }

    override fun isCameraDisplay(): Boolean {
        MethodTrace.enter(23736)
        val cameraDisplay = device.isCameraDisplay()
        MethodTrace.exit(23736)
        return cameraDisplay
    }

    /**
     * For NVR or multi-sensor devices with an id of 0 or more, the channel must first exist in the
     * channel list, and then device.isOnline(chlID) must return true. A missing channel gives
     * false without asking the bean. Every other case uses the device-wide online flag.
     */
    override fun isChannelOnline(chlID: Int): Boolean {
        MethodTrace.enter(23702)
        val channelOnline = if ((isNVR() || isSupportMultiSensor()) && chlID > -1) {
            getChannelBeanByID(chlID)?.let { device.isOnline(chlID) } == true
        } else {
            isOnline()
        }
        MethodTrace.exit(23702)
        return channelOnline
    }

    override fun isChannelPwdError(chlID: Int): Boolean {
        MethodTrace.enter(23926)
        val channelPwdError = if ((isNVR() || isSupportMultiSensor()) && chlID > -1) {
            getChannelBeanByID(chlID)?.isSupportCorridor == true
        } else {
            isSupportCorridor()
        }
        MethodTrace.exit(23926)
        return channelPwdError
    }

    /**
     * Follows the same rule as isChannelOnline. It uses the channel's flag for NVR or multi-sensor
     * devices with an id above -1, gives false when that channel is missing, and otherwise uses
     * the device flag.
     */
    override fun isChannelSupportCorridor(chlID: Int): Boolean {
        MethodTrace.enter(23692)
        val isOnline = if ((isNVR() || isSupportMultiSensor()) && chlID > -1) getChannelBeanByID(chlID)?.isSupportCorridor == true else isSupportCorridor()
        MethodTrace.exit(23692)
        return isOnline
    }

    /**
     * Chooses the channel flag or the device flag by the same NVR or multi-sensor rule; an absent
     * channel reads as false.
     */
    override fun isChannelSupportFishEye(chlID: Int): Boolean {
        MethodTrace.enter(23709)
        val supportFishEye = if ((isNVR() || isSupportMultiSensor()) && chlID > -1) {
            getChannelBeanByID(chlID)?.isSupportFishEye == true
        } else {
            isSupportFishEye()
        }
        MethodTrace.exit(23709)
        return supportFishEye
    }

    override fun isChargingStation(): Boolean {
        MethodTrace.enter(23729)
        val chargingStation = device.isChargingStation()
        MethodTrace.exit(23729)
        return chargingStation
    }

    override fun isCloudRouter(): Boolean {
        MethodTrace.enter(23907)
        val cloudRouter = device.isCloudRouter()
        MethodTrace.exit(23907)
        return cloudRouter
    }

    override fun isDepositFromOthers(): Boolean {
        MethodTrace.enter(23770)
        val depositFromOthers = device.isDepositFromOthers()
        MethodTrace.exit(23770)
        return depositFromOthers
    }

    /**
     * Only devices with device.isShareFromVMS set are restricted; all others get true. For those
     * devices, the share status is tested for bit 0x20 with a mask. A negative channelID such as
     * -1 is raised to 0 before the lookup. Reading shareService here may trigger its one-time
     * ARouter lookup.
     */
    override fun isDeviceHasAudioPermission(): Boolean {
        MethodTrace.enter(23796)
        val hasAudioPermission = if (device.isShareFromVMS) {
            val status = shareService.getShareStatus(
                device.cloudDeviceID,
                device.channelID.coerceAtLeast(0),
                false
            )
            (status and 0x20) == 0x20
        } else {
            true
        }
        MethodTrace.exit(23796)
        return hasAudioPermission
    }

    override fun isDeviceWakeUpEnable(): Boolean {
        MethodTrace.enter(23840)
        // All three conditions must hold. Because && short-circuits, lowPowerCapability is read
        // only for devices that support low power and are online.
        val wakeUpEnable =
            device.isSupportLowPower && device.isOnline && device.lowPowerCapability.wakeUpSupport
        MethodTrace.exit(23840)
        return wakeUpEnable
    }

    override fun isDoorBell(): Boolean {
        MethodTrace.enter(23776)
        val isDoorBell: Boolean = device.isDoorBell()
        MethodTrace.exit(23776)
        return isDoorBell
    }

    override fun isDoorbellDevice(): Boolean {
        MethodTrace.enter(23778)
        val doorbellDevice = device.isDoorbellDevice()
        MethodTrace.exit(23778)
        return doorbellDevice
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(23894)
        val spyholeDualDevice = device.isDoorbellDualDevice()
        MethodTrace.exit(23894)
        return spyholeDualDevice
    }

    override fun isDoorbellMate(): Boolean {
        MethodTrace.enter(23842)
        val doorbellMate = device.isDoorbellMate()
        MethodTrace.exit(23842)
        return doorbellMate
    }

    /**
     * Equality requires exactly the same runtime class, so a subclass instance never equals a
     * plain wrapper. After that only deviceID and type are compared, so wrappers around two
     * different bean objects with matching id and type are equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(23812)
        if (this === other) {
            MethodTrace.exit(23812)
            return true
        }
        if (other == null || DeviceInfoWrapper::class.java != other.javaClass) {
            MethodTrace.exit(23812)
            return false
        }
        val wrapper = other as? DeviceInfoWrapper
        val isEqual = wrapper != null && getDeviceID() == wrapper.getDeviceID() && getType() == wrapper.getType()
        MethodTrace.exit(23812)
        return isEqual
    }

    override fun isIPC(): Boolean {
        MethodTrace.enter(23722)
        val isIPC = device.isIPC()
        MethodTrace.exit(23722)
        return isIPC
    }

    /**
     * Uses getChannelAlias, so -1 gives the device alias. A null alias from an unknown channel id
     * becomes an empty string.
     */
    override fun getChannelDisplayName(channel: Int): String = getChannelAlias(channel) ?: ""

    override fun isVideoEncryptEnabled(): Boolean = isMediaEncryptEnabled()

    /**
     * Gives true only for a device that supports local storage and is an online IPC; every other
     * device gets false without any service call. For a qualifying device, the device-setting
     * service is looked up through ARouter on every call, with no caching like the share and
     * deposit services. It is then asked for storage entries for this device's cloud id and
     * channel. An empty result gives true. Otherwise only the first entry's availability decides,
     * so later entries are ignored.
     */
    fun isMediaEncryptEnabled(): Boolean {
        MethodTrace.enter(23867)
        val deviceStorageInfoList = if (device.isSupportLocalStorage) {
            if (device.isIPC() && device.isOnline) {
                val deviceSettingService = ARouter.getInstance()
                    .build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
                val storageInfoList = deviceSettingService
                    .devGetDeviceStorageInfos(device.cloudDeviceID, 0, device.channelID).orEmpty()
                if (storageInfoList.isEmpty()) {
                    true
                } else {
                    deviceSettingService.isDeviceStorageAvailable(storageInfoList[0])
                }
            } else {
                false
            }
        } else {
            false
        }

        MethodTrace.exit(23867)
        return deviceStorageInfoList
    }

    override fun isMessagePushOn(): Boolean {
        MethodTrace.enter(23732)
        val messagePushOn = device.isMessagePushOn
        MethodTrace.exit(23732)
        return messagePushOn
    }

    override fun isMultiSensorStrictIPC(): Boolean {
        MethodTrace.enter(23676)
        val multiSensorStrictIPC = device.isMultiSensorStrictIPC()
        MethodTrace.exit(23676)
        return multiSensorStrictIPC
    }

    override fun isNVR(): Boolean {
        MethodTrace.enter(23727)
        val isNVR = device.isNVR()
        MethodTrace.exit(23727)
        return isNVR
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(23691)
        val isOnline = device.isOnline
        MethodTrace.exit(23691)
        return isOnline
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(23771)
        val others = device.isOthers()
        MethodTrace.exit(23771)
        return others
    }

    override fun isRobot(): Boolean {
        MethodTrace.enter(23782)
        val robot = device.isRobot()
        MethodTrace.exit(23782)
        return robot
    }

    override fun isShareFromOthers(): Boolean {
        MethodTrace.enter(23774)
        val shareFromOthers = device.isShareFromOthers()
        MethodTrace.exit(23774)
        return shareFromOthers
    }

    override fun isSmartCenterControl(): Boolean {
        MethodTrace.enter(23848)
        val smartCenterControl = device.isSmartCenterControl()
        MethodTrace.exit(23848)
        return smartCenterControl
    }

    override fun isSmartLock(): Boolean {
        MethodTrace.enter(23783)
        val smartLock = device.isSmartLock()
        MethodTrace.exit(23783)
        return smartLock
    }

    override fun isSmbRouter(): Boolean {
        MethodTrace.enter(23909)
        val smbRouter = device.isSmbRouter()
        MethodTrace.exit(23909)
        return smbRouter
    }

    override fun isOblaVik(): Boolean {
        MethodTrace.enter(23728)
        val oblaVik = device.isOblaVik()
        MethodTrace.exit(23728)
        return oblaVik
    }

    override fun isSpecialPlayerDisplayRatio(): Boolean {
        MethodTrace.enter(23936)
        val specialPlayerDisplayRatio = device.isSpecialPlayerDisplayRatio()
        MethodTrace.exit(23936)
        return specialPlayerDisplayRatio
    }

    override fun isSpyholeDoorbell(): Boolean {
        MethodTrace.enter(23915)
        val spyholeDoorbell = device.isSpyholeDoorbell()
        MethodTrace.exit(23915)
        return spyholeDoorbell
    }

    override fun isStrictIPCDevice(): Boolean {
        MethodTrace.enter(23726)
        val isStrictIPCDevice = device.isStrictIPCDevice()
        MethodTrace.exit(23726)
        return isStrictIPCDevice
    }

    override fun isStrictNVRDevice(): Boolean {
        MethodTrace.enter(23841)
        val isStrictNVRDevice = device.isStrictNVRDevice()
        MethodTrace.exit(23841)
        return isStrictNVRDevice
    }

    override fun isSupportAIAnalysisInAccount(): Boolean {
        MethodTrace.enter(23943)
        // Doorbell AI support alone is enough. IPC AI support also needs the cloud service to be
        // ready.
        val isSupportAIAnalysisInAccount = device.isSupportAIAnalysisForDoorbell() || (
                TPDeviceInfoStorageContext.getService().isCloudServiceReady() &&
                        device.isSupportAIAnalysisForIPC()
                )
        MethodTrace.exit(23943)
        return isSupportAIAnalysisInAccount
    }

    override fun isSupportAIAssistant(): Boolean {
        MethodTrace.enter(23765)
        val supportAIAssistant = device.isSupportAIAssistant
        MethodTrace.exit(23765)
        return supportAIAssistant
    }

    override fun isSupportAppMall(): Boolean {
        MethodTrace.enter(23928)
        val supportAppMall = device.isSupportAppMall
        MethodTrace.exit(23928)
        return supportAppMall
    }

    override fun isSupportBackendStitchCapability(): Boolean {
        MethodTrace.enter(23945)
        val supportBackendStitchCapability = device.isSupportBackendStitchCapability
        MethodTrace.exit(23945)
        return supportBackendStitchCapability
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(23734)
        val supportCloudStorage = device.isSupportCloudStorage
        MethodTrace.exit(23734)
        return supportCloudStorage
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(23917)
        val s = device.isSupportCorridor
        MethodTrace.exit(23917)
        return s
    }

    override fun isSupportDualStitch(): Boolean {
        MethodTrace.enter(23703)
        val dualStitching = device.isDualStitching
        MethodTrace.exit(23703)
        return dualStitching
    }

    override fun isSupportFaceComparison(): Boolean {
        MethodTrace.enter(23817)
        val supportFaceComparison = device.isSupportFaceComparison
        MethodTrace.exit(23817)
        return supportFaceComparison
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(23694)
        val supportFishEye = device.isSupportFishEye
        MethodTrace.exit(23694)
        return supportFishEye
    }

    override fun isSupportLTE(): Boolean {
        MethodTrace.enter(23931)
        val supportLTE = device.isSupportLTE
        MethodTrace.exit(23931)
        return supportLTE
    }

    override fun isSupportLocalStorage(): Boolean {
        MethodTrace.enter(23762)
        val supportLocalStorage = device.isSupportLocalStorage
        MethodTrace.exit(23762)
        return supportLocalStorage
    }

    override fun isSupportMediaEncrypt(): Boolean {
        MethodTrace.enter(23946)
        val supportMediaEncrypt = device.isSupportMediaEncrypt
        MethodTrace.exit(23946)
        return supportMediaEncrypt
    }

    override fun isSupportMergeMessage(): Boolean {
        MethodTrace.enter(23681)
        val supportMergeMessage = device.isSupportMergeMessage()
        MethodTrace.exit(23681)
        return supportMergeMessage
    }

    override fun isSupportMeshCall(): Boolean {
        MethodTrace.enter(23786)
        val supportMeshCall = device.isSupportMeshCall
        MethodTrace.exit(23786)
        return supportMeshCall
    }

    override fun isSupportMessagePush(): Boolean {
        MethodTrace.enter(23731)
        val supportMessagePush = device.isSupportMessagePush
        MethodTrace.exit(23731)
        return supportMessagePush
    }

    override fun isSupportMsgPicCloudStorage(): Boolean {
        MethodTrace.enter(23833)
        val supportMsgPicCloudStorage = device.isSupportMsgPicCloudStorage
        MethodTrace.exit(23833)
        return supportMsgPicCloudStorage
    }

    override fun isSupportMultiSensor(): Boolean {
        MethodTrace.enter(23671)
        val supportMultiSensor = device.isSupportMultiSensor
        MethodTrace.exit(23671)
        return supportMultiSensor
    }

    override fun isSupportPeopleVisitFollow(): Boolean {
        MethodTrace.enter(23785)
        val supportPeopleVisitFollow = device.isSupportPeopleVisitFollow()
        MethodTrace.exit(23785)
        return supportPeopleVisitFollow
    }

    /**
     * The channel path is taken only for multi-sensor strict IPC devices with an id of 0 or more.
     * It reads the channel bean straight from the device rather than through a ChannelItem, and a
     * missing channel gives false. The capability result is then combined with
     * hasPlaybackPermission using &&. That short-circuits, so the permission check and any service
     * lookup it makes run only when the capability is true.
     */
    override fun isSupportPlayback(chlID: Int): Boolean {
        MethodTrace.enter(23747)
        val deviceSupportPlayback = if (isMultiSensorStrictIPC() && chlID > -1) {
            val channelSupportPlayback = device.getChannelBeanByID(chlID)?.isSupportPlayback() == true
            channelSupportPlayback
        } else {
            device.isSupportPlayback
        }
        val supportPlayback = deviceSupportPlayback && hasPlaybackPermission(chlID)
        MethodTrace.exit(23747)
        return supportPlayback
    }

    override fun isSupportPlaybackScale(): Boolean {
        MethodTrace.enter(23768)
        val supportPlaybackScale: Boolean = device.isSupportPlaybackScale
        MethodTrace.exit(23768)
        return supportPlaybackScale
    }

    override fun isSupportPrivacyCover(): Boolean {
        MethodTrace.enter(23799)
        val supportPrivacyCover = device.isSupportPrivacyProtection
        MethodTrace.exit(23799)
        return supportPrivacyCover
    }

    override fun isSupportSecurityBulletin(): Boolean {
        MethodTrace.enter(23905)
        val supportSecurityBulletin = device.isSupportSecurityBulletin
        MethodTrace.exit(23905)
        return supportSecurityBulletin
    }

    override fun isSupportShadow(): Boolean {
        MethodTrace.enter(23845)
        val supportShadow = device.isSupportShadow
        MethodTrace.exit(23845)
        return supportShadow
    }

    override fun isSupportVerificationChangePwd(): Boolean {
        MethodTrace.enter(23766)
        val supportVerificationChangePwd = device.isSupportVerificationChangePwd
        MethodTrace.exit(23766)
        return supportVerificationChangePwd
    }

    override fun isSupportVideoCall(): Boolean {
        MethodTrace.enter(23939)
        val supportVideoCall = device.isSupportVideoCall
        MethodTrace.exit(23939)
        return supportVideoCall
    }

    override fun isUnsupportLinkagePlayback(): Boolean {
        MethodTrace.enter(23759)
        val unsupportLinkagePlayback = device.isUnsupportLinkagePlayback
        MethodTrace.exit(23759)
        return unsupportLinkagePlayback
    }

    /**
     * Sharing is checked first. A device shared from others needs bit 2 set in its share status
     * for the channel, with negative ids raised to 0 (for example -1 becomes 0). Otherwise a
     * deposited device asks the deposit service for its record by cloud id. Devices that are
     * neither shared nor deposited are always allowed. A device that is both shared and deposited
     * is decided by the share status alone.
     */
    fun hasPlaybackPermission(chlID: Int): Boolean {
        MethodTrace.enter(23757)
        val result = if (isShareFromOthers()) {
            (shareService.getShareStatus(
                device.cloudDeviceID,
                chlID.coerceAtLeast(0),
                false
            ) and 2) == 2
        } else if (device.isDepositFromOthers()) {
            // The deposit record's isSupportPlayback decides. A null from findDepositDevice counts
            // as allowed.
            depositService.findDepositDevice(device.cloudDeviceID)?.isSupportPlayback() ?: true
        } else {
            true
        }
        MethodTrace.exit(23757)
        return result
    }

    /**
     * The two loaders are singleton function objects passed to lazy above. Each one resolves its
     * service by ARouter path and casts the result, so a route that yields nothing or another type
     * throws from the cast on first use rather than at construction.
     */
    companion object {
        /**
         * invoke only forwards to load, so each wrapper's lazy performs one ARouter lookup. load
         * can also be called directly to get the service without any caching.
         */
        object ShareServiceLoader : () -> ShareService {
            init {
                MethodTrace.enter(23633)
                MethodTrace.exit(23633)
            }

            override fun invoke(): ShareService {
                MethodTrace.enter(23630)
                val load = load()
                MethodTrace.exit(23630)
                return load
            }

            fun load(): ShareService {
                MethodTrace.enter(23626)
                val shareService = ARouter.getInstance().build("/Share/ShareService")
                    .navigation() as ShareService
                MethodTrace.exit(23626)
                return shareService
            }

        }

        /**
         * Mirrors ShareServiceLoader for the deposit service path. The object is shared by all
         * wrappers but keeps no service itself, so each wrapper's lazy does its own lookup.
         */
        object DepositServiceLoader : () -> DepositService {
            init {
                MethodTrace.enter(23621)
                MethodTrace.exit(23621)
            }

            override fun invoke(): DepositService {
                MethodTrace.enter(23620)
                val load = load()
                MethodTrace.exit(23620)
                return load
            }

            fun load(): DepositService {
                MethodTrace.enter(23618)
                val depositService = ARouter.getInstance().build("/Deposit/DepositService")
                    .navigation() as DepositService
                MethodTrace.exit(23618)
                return depositService
            }

        }
    }
}
