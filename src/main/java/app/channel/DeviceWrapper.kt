/*
 * Adapts a stored DeviceBean to the DeviceForService interface, so service-facing code reads
 * device data through one object that also carries a channel ID and a list type. Most methods read
 * one DeviceBean property or call and return it unchanged, between MethodTrace.enter and
 * MethodTrace.exit calls that share a number. Channel data is handed out only inside new
 * ChannelServiceAdapter objects. A few methods combine flags: AI analysis with the cloud service
 * state from TPDeviceInfoStorageContext, the security bulletin with AI assistant support, human
 * detection with a position in the event support string, and cloud storage per channel for
 * multi-sensor strict IPC and NVR devices.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpserviceexportmodule.bean.ChannelForService
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import tracelog.MethodTrace

class DeviceWrapper(@JvmField val device: DeviceBean, channelId: Int, listType: Int) : DeviceForService {
    /**
     * Set once in init and returned by getChannelID. When it is 0 or more, it also lets the two
     * support checks that take a channel argument use the per-channel branch.
     */
    @JvmField
    val channelId: Int
    /**
     * Set once in init. It is only returned by getListType and is never read anywhere else in this
     * class.
     */
    @JvmField
    val listType: Int

    /**
     * Only assigns the two constructor values; the trace bracket is the only other work done while
     * constructing.
     */
    init {
        MethodTrace.enter(34221)
        this.channelId = channelId
        this.listType = listType
        MethodTrace.exit(34221)
    }

    /**
     * Reads one bean property between matching enter and exit calls and returns it unchanged, as
     * most getters below do, each with its own trace number.
     */
    override fun getAlias(): String {
        MethodTrace.enter(34230)
        val string = device.alias
        MethodTrace.exit(34230)
        return string
    }

    /**
     * Builds a new ChannelServiceAdapter on each call, so two calls with the same ID give two
     * distinct objects. When device.getChannelBeanByID returns null, the result is null.
     */
    override fun getChannelBeanByID(channelId: Int): ChannelForService? {
        MethodTrace.enter(34244)
        val channelBean = device.getChannelBeanByID(channelId)
        val res = if (channelBean != null) ChannelServiceAdapter(channelBean) else null
        MethodTrace.exit(34244)
        return res
    }

    /**
     * Not traced, unlike most getters. It returns the value passed at construction, not anything
     * read from device.
     */
    override fun getChannelID(): Int {
        return channelId
    }

    /**
     * Builds a new ArrayList with one adapter per channel, in the order of device.channelList.
     * Edits to the returned list leave the device's list unchanged, and a device with no channels
     * gives an empty list rather than null.
     */
    override fun getChannelList(): MutableList<out ChannelForService?>? {
        MethodTrace.enter(34268)
        val res = device.channelList.mapTo(ArrayList()) { channelBean -> ChannelServiceAdapter(channelBean) }
        MethodTrace.exit(34268)
        return res
    }

    /**
     * Each alias is looked up by its channel's ID in device.channelList order. Index i here
     * therefore matches index i of getChannelList.
     */
    override fun getChannelTabStringList(): ArrayList<String> {
        MethodTrace.enter(34403)
        // One tab label per channel of the whole device (its alias), not only for the channel this
        // wrapper holds.
        val res = device.channelList.mapTo(ArrayList()) { device.getChannelAliasByID(it.channelID) }
        MethodTrace.exit(34403)
        return res
    }

    override fun getCloudDeviceID(): String {
        MethodTrace.enter(34228)
        val string = device.cloudDeviceID
        MethodTrace.exit(34228)
        return string
    }

    override fun getCloudEventSupportList(): String {
        MethodTrace.enter(34370)
        val string = device.cloudEventSupportList
        MethodTrace.exit(34370)
        return string
    }

    override fun getCalreRioPlanType(): Int {
        MethodTrace.enter(34350)
        val recordPlanType = device.calreRioPlanType
        MethodTrace.exit(34350)
        return recordPlanType
    }

    /**
     * Returns the bean's cloudMdSensitivitySupportList as is; only the interface name differs from
     * the property name.
     */
    override fun getCloudStorageSensitivitySupportList(): List<String> {
        MethodTrace.enter(34368)
        val res = device.cloudMdSensitivitySupportList
        MethodTrace.exit(34368)
        return res
    }

    override fun getCoverUri(): String {
        MethodTrace.enter(34310)
        val string = device.coverUri
        MethodTrace.exit(34310)
        return string
    }

    override fun getDeviceID(): Long {
        MethodTrace.enter(34224)
        val current = device.deviceID
        MethodTrace.exit(34224)
        return current
    }

    override fun getFactoryDeviceModel(): String {
        MethodTrace.enter(34349)
        val model = device.factoryDeviceModel
        MethodTrace.exit(34349)
        return model
    }

    /**
     * Not traced, the same as getChannelID; it returns the constructor value.
     */
    override fun getListType(): Int {
        return listType
    }

    override fun getMac(): String {
        MethodTrace.enter(34223)
        val string = device.mac
        MethodTrace.exit(34223)
        return string
    }

    override fun getPhoneNumber(): String {
        MethodTrace.enter(34307)
        val phoneNumber = device.phoneNumber
        MethodTrace.exit(34307)
        return phoneNumber
    }

    override fun getSubType(): Int {
        MethodTrace.enter(34235)
        val subType = device.subType
        MethodTrace.exit(34235)
        return subType
    }

    override fun getType(): Int {
        MethodTrace.enter(34232)
        val type = device.type
        MethodTrace.exit(34232)
        return type
    }

    override fun isBatteryDoorbell(): Boolean {
        MethodTrace.enter(34398)
        val isBattery = device.isBatteryDoorbell()
        MethodTrace.exit(34398)
        return isBattery
    }

    override fun isBind(): Boolean {
        MethodTrace.enter(34418)
        val isBind = device.isBind
        MethodTrace.exit(34418)
        return isBind
    }

    override fun isCloudPelriNixEnabled(): Boolean {
        MethodTrace.enter(34274)
        val enabled = device.isCloudPelriNixEnabled
        MethodTrace.exit(34274)
        return enabled
    }

    override fun isContactDevice(): Boolean {
        MethodTrace.enter(34441)
        val isContactDevice = device.isContactDevice
        MethodTrace.exit(34441)
        return isContactDevice
    }

    override fun isDepositFromOthers(): Boolean {
        MethodTrace.enter(34436)
        val isFrom = device.isDepositFromOthers()
        MethodTrace.exit(34436)
        return isFrom
    }

    /**
     * Reads the bean's isSupportTimeMiniature, which the interface calls
     * isDeviceSupportTimeMiniature.
     */
    override fun isDeviceSupportTimeMiniature(): Boolean {
        MethodTrace.enter(34384)
        val supportTimeMiniature = device.isSupportTimeMiniature
        MethodTrace.exit(34384)
        return supportTimeMiniature
    }

    override fun isDoorbellDevice(): Boolean {
        MethodTrace.enter(34394)
        val doorbell = device.isDoorbellDevice()
        MethodTrace.exit(34394)
        return doorbell
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(34383)
        val dualDevice = device.isDoorbellDualDevice()
        MethodTrace.exit(34383)
        return dualDevice
    }

    override fun isDoubleSensorGunBallDevice(): Boolean {
        MethodTrace.enter(34304)
        val doubleSensorGunBallDevice = device.isDoubleSensorGunBallDevice()
        MethodTrace.exit(34304)
        return doubleSensorGunBallDevice
    }

    override fun isDualStitchingDevice(): Boolean {
        MethodTrace.enter(34295)
        val dualStitchingDevice = device.isDualStitching
        MethodTrace.exit(34295)
        return dualStitchingDevice
    }

    override fun isEntryLevelDualDevice(): Boolean {
        MethodTrace.enter(34388)
        val isEntryLevelDualDevice = device.isEntryLevelDualDevice()
        MethodTrace.exit(34388)
        return isEntryLevelDualDevice
    }

    override fun isGunBallDevice(): Boolean {
        MethodTrace.enter(34302)
        val isGunballDevice = device.isGunBallDevice()
        MethodTrace.exit(34302)
        return isGunballDevice
    }

    override fun isIPC(): Boolean {
        MethodTrace.enter(34285)
        val isIpc = device.isIPC()
        MethodTrace.exit(34285)
        return isIpc
    }

    override fun isMultiSensorStrictIPC(): Boolean {
        MethodTrace.enter(34401)
        val isMultiSensorStrictIPC = device.isMultiSensorStrictIPC()
        MethodTrace.exit(34401)
        return isMultiSensorStrictIPC
    }

    override fun isNVR(): Boolean {
        MethodTrace.enter(34282)
        val isNvr = device.isNVR()
        MethodTrace.exit(34282)
        return isNvr
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(34277)
        val online = device.isOnline
        MethodTrace.exit(34277)
        return online
    }

    override fun isOwnDevice(): Boolean {
        MethodTrace.enter(34442)
        val ownDevice = device.isOwnDevice
        MethodTrace.exit(34442)
        return ownDevice
    }

    override fun isPanoramaCloseupDevice(): Boolean {
        MethodTrace.enter(34299)
        val isPanoramaCloseupDevice = device.isPanoramaCloseupDevice()
        MethodTrace.exit(34299)
        return isPanoramaCloseupDevice
    }

    override fun isRobot(): Boolean {
        MethodTrace.enter(34289)
        val isRobot = device.isRobot()
        MethodTrace.exit(34289)
        return isRobot
    }

    override fun isShareFromOthers(): Boolean {
        MethodTrace.enter(34430)
        val isShareFromOthers = device.isShareFromOthers()
        MethodTrace.exit(34430)
        return isShareFromOthers
    }

    override fun isSharing(): Boolean {
        MethodTrace.enter(34317)
        val sharing = device.isSharing()
        MethodTrace.exit(34317)
        return sharing
    }

    override fun isSmartLock(): Boolean {
        MethodTrace.enter(34392)
        val smartLock = device.isSmartLock()
        MethodTrace.exit(34392)
        return smartLock
    }

    override fun isOblaVik(): Boolean {
        MethodTrace.enter(34292)
        val oblaVik = device.isOblaVik()
        MethodTrace.exit(34292)
        return oblaVik
    }

    override fun isStrictIPCDevice(): Boolean {
        MethodTrace.enter(34374)
        val strictIPCDevice = device.isStrictIPCDevice()
        MethodTrace.exit(34374)
        return strictIPCDevice
    }

    override fun isStrictNVRDevice(): Boolean {
        MethodTrace.enter(34373)
        val strictNVRDevice = device.isStrictNVRDevice()
        MethodTrace.exit(34373)
        return strictNVRDevice
    }

    /**
     * Example: with the doorbell flag false, the service ready and the IPC flag true, the result
     * is true. With the doorbell flag false and the service not ready, the result is false and the
     * IPC flag is never read.
     */
    override fun isSupportAIAnalysisInAccount(): Boolean {
        MethodTrace.enter(34427)
        // Doorbell AI analysis counts on its own, while IPC AI analysis counts only when the
        // cloud service is ready. Because ||
        // short-circuits, the service is not asked when the doorbell flag is already true.
        val supportAIAnalysisInAccount = device.isSupportAIAnalysisForDoorbell() || (TPDeviceInfoStorageContext.getService().isCloudServiceReady() && device.isSupportAIAnalysisForIPC())
        MethodTrace.exit(34427)
        return supportAIAnalysisInAccount
    }

    override fun isSupportAIAssistant(): Boolean {
        MethodTrace.enter(34380)
        val support = device.isSupportAIAssistant
        MethodTrace.exit(34380)
        return support
    }

    /**
     * Goes through this class's isSupportAIAssistant, so that trace nests inside this one. The
     * bulletin flag is read only when assistant support is true, and a false assistant flag makes
     * the result false whatever the bulletin flag holds.
     */
    override fun isSupportAIAssistantSecurityBulletin(): Boolean {
        MethodTrace.enter(34409)
        val supportAIAssistantSecurityBulletin = isSupportAIAssistant() && device.isSupportSecurityBulletin
        MethodTrace.exit(34409)
        return supportAIAssistantSecurityBulletin
    }

    override fun isSupportAPPSpecific(): Boolean {
        MethodTrace.enter(34415)
        val supportAPPSpecific = device.isSupportAPPSpecific()
        MethodTrace.exit(34415)
        return supportAPPSpecific
    }

    override fun isSupportCloudContinuousRecordUploadPlan(): Boolean {
        MethodTrace.enter(34347)
        val supportCloudContinuousRecordUploadPlan = device.isSupportCloudContinuousRecordUploadPlan
        MethodTrace.exit(34347)
        return supportCloudContinuousRecordUploadPlan
    }

    override fun isSupportCloudPelriNix(): Boolean {
        MethodTrace.enter(34271)
        val supportCloudPelriNix = device.isSupportCloudPelriNix
        MethodTrace.exit(34271)
        return supportCloudPelriNix
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(34321)
        val supported = device.isSupportCloudStorage
        MethodTrace.exit(34321)
        return supported
    }

    override fun isSupportCloudStorageRules(): Boolean {
        MethodTrace.enter(34353)
        val support = device.isSupportCloudStorageRules
        MethodTrace.exit(34353)
        return support
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(34294)
        val supportFishEye = device.isSupportFishEye
        MethodTrace.exit(34294)
        return supportFishEye
    }

    override fun isSupportHumanDetection(): Boolean {
        MethodTrace.enter(34364)
        // The human detection flag is the 18th character from the end of the event support list
        val eventSupportList = getCloudEventSupportList()
        // Strings shorter than 18 characters give false instead of an index error. For a
        // 20-character string the checked index is 20 - 18 = 2, and only the character '1' there
        // counts as supported.
        val supported = if (eventSupportList.length >= 18) eventSupportList[eventSupportList.length - 18] == '1' else false
        MethodTrace.exit(34364)
        return supported
    }

    override fun isSupportLTE(): Boolean {
        MethodTrace.enter(34344)
        val supportLTE = device.isSupportLTE
        MethodTrace.exit(34344)
        return supportLTE
    }

    override fun isSupportLifeFreeFlowCloudStorage(): Boolean {
        MethodTrace.enter(34335)
        val supportLifeFreeFlowCloudStorage = device.isSupportLifeFreeFlowCloudStorage()
        MethodTrace.exit(34335)
        return supportLifeFreeFlowCloudStorage
    }

    override fun isSupportMessagePush(): Boolean {
        MethodTrace.enter(34444)
        val supportMessagePush = device.isSupportMessagePush
        MethodTrace.exit(34444)
        return supportMessagePush
    }

    override fun isSupportMultiSensor(): Boolean {
        MethodTrace.enter(34293)
        val supportMultiSensor = device.isSupportMultiSensor
        MethodTrace.exit(34293)
        return supportMultiSensor
    }

    /**
     * Reads the bean's privacy protection flag, which the interface calls privacy cover.
     */
    override fun isSupportPrivacyCover(): Boolean {
        MethodTrace.enter(34378)
        val supportPrivacyProtection = device.isSupportPrivacyProtection
        MethodTrace.exit(34378)
        return supportPrivacyProtection
    }

    override fun isSupportSecurityBulletin(): Boolean {
        MethodTrace.enter(34407)
        val supportSecurityBulletin = device.isSupportSecurityBulletin
        MethodTrace.exit(34407)
        return supportSecurityBulletin
    }

    override fun isSupportShare(): Boolean {
        MethodTrace.enter(34314)
        val supportShare = device.isSupportShare
        MethodTrace.exit(34314)
        return supportShare
    }

    override fun isSupportSmartCloudStorage(): Boolean {
        MethodTrace.enter(34381)
        val supportSmartCloudStorage = device.isSupportSmartCloudStorage()
        MethodTrace.exit(34381)
        return supportSmartCloudStorage
    }

    override fun isZoomDualDevice(): Boolean {
        MethodTrace.enter(34248)
        val zoomDualDevice = device.isZoomDualDevice()
        MethodTrace.exit(34248)
        return zoomDualDevice
    }

    /**
     * The argument, not the field, picks the channel, while the field this.channelId decides
     * whether the per-channel branch runs. Example: an NVR wrapper built with channelId -1 returns
     * the device-wide flag for any argument.
     */
    override fun isSupportCloudStorage(channelId: Int): Boolean {
        MethodTrace.enter(34331)
        // isNVR is checked only when isMultiSensorStrictIPC is false. Both are this class's traced
        // methods, so their traces nest inside this one.
        val res = if ((isMultiSensorStrictIPC() || isNVR()) && this.channelId > -1) {
            // A channel the device lacks gives false here, not the device-wide flag.
            device.getChannelBeanByID(channelId)?.isSupportCloudStorage ?: false
        } else {
            device.isSupportCloudStorage
        }
        MethodTrace.exit(34331)
        return res
    }

    /**
     * Uses the same gating as isSupportCloudStorage(channelId). It returns the per-channel flag
     * for multi-sensor strict IPC or NVR devices with a non-negative channelId field (false when
     * the channel is missing), and the device-wide result otherwise.
     */
    override fun isSupportLifeFreeFlowCloudStorage(channelId: Int): Boolean {
        MethodTrace.enter(34341)
        val res = if ((isMultiSensorStrictIPC() || isNVR()) && this.channelId > -1) {
            device.getChannelBeanByID(channelId)?.isSupportLifeFreeFlowCloudStorage ?: false
        } else {
            device.isSupportLifeFreeFlowCloudStorage()
        }
        MethodTrace.exit(34341)
        return res
    }
}
