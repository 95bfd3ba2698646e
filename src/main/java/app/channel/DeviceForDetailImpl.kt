/*
 * Presents one DeviceBean, seen through a single channel ID and list type, as the DeviceForDetail
 * interface. Most questions are answered by reading the bean's flags or the ChannelBean found for
 * a channel ID. Permission-sensitive answers (playback, speech, motor, audio, messages, cloud
 * storage) also ask lazily created share, deposit and service objects, so a shared or entrusted
 * device can report less than its hardware flags. Multi-sensor questions all start from
 * getMultiSensorChannelID, whose fallback forms put the current channel in place of a missing or
 * empty group. Nearly every method wraps its work in MethodTrace.enter and exit calls under one
 * numeric ID.
 */
package app.channel

import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BackendStitchCapability
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tplibcomm.bean.DeviceTimeLapseCapability
import com.jaltatia.tplibcomm.bean.WiperCapability
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace
import app.devicehelper.plusOneClamped
import com.jaltatia.ipc.R
import app.velnodor.hasLifetimeAllowedDevice
import app.velnodor.hasLifetimeRestrictedService

/**
 * channelId is compared against -1 in several places (isNVRChannelDevice, isSupportPlaybackPPD)
 * and clamped to at least 0 before share and cloud lookups, so negative values reach this class.
 * listType decides which list predicate holds. A value of 0 makes isRemoteDevice true and is a
 * precondition of isSharedDevice, device messages and device cloud storage. A value of 1 makes
 * isLocalDevice true and 2 makes isDirectDevice true. All fields are read-only, so every answer
 * reads the wrapped bean at call time.
 */
class DeviceForDetailImpl(private val device: DeviceBean,
                                   private val channelId: Int,
                                   private val listType: Int) : DeviceForDetail {

    /**
     * Kotlin's lazy runs the given factory object as its initializer only on the first read of
     * value, then caches the result (synchronized by default). A wrapper that never touches
     * sharing, deposits or services therefore never builds those objects.
     */
    private val devInfoService: Lazy<DevInfoServiceForDetail> = lazy(DevInfoDetailServiceFactory)
    private val shareService: Lazy<ShareService> = lazy(ShareServiceFactory)
    private val depositService: Lazy<DepositService> = lazy(DepositServiceFactory)
    private val serviceService: Lazy<ServiceService> = lazy(ServiceServiceFactory)

    /**
     * Resolving the Lazy here builds the deposit service on the first call and returns the same
     * instance afterwards. It is consulted only for entrusted devices, in hasPlaybackPermission
     * and the two speech checks.
     */
    fun getDepositService(): DepositService {
        MethodTrace.enter(28804)
        val value = depositService.value
        MethodTrace.exit(28804)
        return value
    }

    /**
     * Used to fetch the wrapper for channel -1 of the same devID in isNVRSupportSpeech,
     * isSupportPlaybackPPD and isSupportPlaybackScale.
     */
    fun getDevInfoService(): DevInfoServiceForDetail {
        MethodTrace.enter(28797)
        val value = devInfoService.value
        MethodTrace.exit(28797)
        return value
    }

    /**
     * Supplies the flow card info and the cloud storage info that
     * isChannelSupportDeviceCloudStorage uses to override its starting value.
     */
    fun getServiceService(): ServiceService {
        MethodTrace.enter(28808)
        val value = serviceService.value
        MethodTrace.exit(28808)
        return value
    }

    /**
     * Every share-status, share-play-info, share-enabled and share-owner query in the class goes
     * through this accessor. For listType other than 0, isSharedDevice never reaches it.
     */
    fun getShareService(): ShareService {
        MethodTrace.enter(28800)
        val value = shareService.value
        MethodTrace.exit(28800)
        return value
    }

    /**
     * The checks run in a fixed order. A shared device is judged only by its share status bits,
     * and the deposit check is reached only when the device is not shared. The status is masked
     * with 2, so 6 (binary 110) gives 2 and grants playback, while 4 gives 0 and denies it. An
     * entrusted device missing from the deposit list defaults to true, as does any other device.
     * The channel is clamped first, so -1 is looked up as 0.
     */
    fun hasPlaybackPermission(channel: Int): Boolean {
        MethodTrace.enter(29165)
        val result = if (isSharedDevice()) {
            getShareService().getShareStatus(device.cloudDeviceID, channel.coerceAtLeast(0), false) and 2 == 2
        } else if (isEntrustDevice()) {
            getDepositService().findDepositDevice(device.cloudDeviceID)?.isSupportPlayback() ?: true
        } else {
            true
        }
        MethodTrace.exit(29165)
        return result
    }

    /**
     * Non-shared devices always pass. A shared device needs the 4 bit in its share status: 12
     * (binary 1100) passes and 9 (binary 1001) fails. isChannelSupportDeviceMessage combines this
     * with hasPlaybackPermission for devices that isOtherDevice reports.
     */
    fun hasSharedChannelPermission(channel: Int): Boolean {
        MethodTrace.enter(29525)
        val hasPermission = !isSharedDevice() || getShareService().getShareStatus(device.cloudDeviceID, channel.coerceAtLeast(0), false) and 4 == 4
        MethodTrace.exit(29525)
        return hasPermission
    }

    /**
     * True only when all of these hold: the device is an NVR multi-sensor channel, the current
     * channel bean supports the multi-sensor capability, its channel group has exactly two
     * entries, and at least one of those channels reports sensor type 0. Every other path yields
     * null, which the final comparison with true turns into false. It is recomputed on each read
     * and feeds isPanoramaCloseupDevice.
     */
    val isDualSensorPanoramaChannel: Boolean
        get() {
            MethodTrace.enter(29838)
            val result = if (device.isNVRMultiSensorChannel) {
                val channelBeanById = device.getChannelBeanByID(channelId)
                (channelBeanById?.let {
                    if (it.isSupportNVRChannelMultiSensorCapability)
                        // channelGroup entries are shifted down by one before being used as
                        // channel IDs, so a group of [1, 2] is looked up as channels 0 and 1. The
                        // inner it shadows the outer bean reference.
                        it.nvrChannelMultiSensorCapability.channelGroup.map { it - 1 }
                    else
                        null
                })?.let {
                    // A group of any other size yields null here. A three-entry group therefore
                    // never counts, even if one of its sensors has type 0.
                    if (it.size == 2)
                        it.any {
                            device.getChannelBeanByID(it)?.nvrChannelMultiSensorCapability
                                    ?.sensorType == 0
                        }
                    else
                        null
                }
            } else
                null
            MethodTrace.exit(29838)
            return result == true
        }

    override fun getAccessMethodsList(): List<String> {
        MethodTrace.enter(29860)
        val list = device.accessMethodsList
        MethodTrace.exit(29860)
        return list
    }

    override fun getBackendStitchCapability(): BackendStitchCapability? {
        MethodTrace.enter(29870)
        val backendStitchCapability = device.backendStitchCapability
        MethodTrace.exit(29870)
        return backendStitchCapability
    }

    /**
     * Takes the alias of the current channel's bean. It falls back to the device alias whenever
     * getChannelBeanByID returns null or the bean's alias is null. The overload below does the
     * same for an explicit channel ID.
     */
    override fun getChannelAlias(): String {
        MethodTrace.enter(28900)
        val channelAlias = device.getChannelBeanByID(getChannelID())?.getAlias()
          ?: device.alias
        MethodTrace.exit(28900)
        return channelAlias
    }

    override fun getChannelAlias(channelID: Int): String {
        MethodTrace.enter(28905)
        val channelAlias = device.getChannelBeanByID(channelID)?.getAlias()
          ?: device.alias
        MethodTrace.exit(28905)
        return channelAlias
    }

    override fun getChannelID(): Int {
        return channelId
    }

    /**
     * A missing or empty channel name is replaced by the nvr_default_channel_name resource,
     * formatted with the value channelID.plusOneClamped() returns. Only an empty string triggers
     * the default; a name made of spaces is not empty and is returned as is.
     */
    override fun getChannelName(channelID: Int): String {
        MethodTrace.enter(28922)
        val name = device.getChannelBeanByID(channelID)?.getName() ?: ""
        val channelName = name.ifEmpty {
            BaseApplication.BASEINSTANCE.getString(R.string.nvr_default_channel_name, channelID.plusOneClamped())
        }
        MethodTrace.exit(28922)
        return channelName
    }

    /**
     * Counts the beans actually present in channelList. This is a separate value from
     * getMaxChannelNumber, which reads its own bean field.
     */
    override fun getChannelNum(): Int {
        MethodTrace.enter(28861)
        val channelCount = device.channelList.count()
        MethodTrace.exit(28861)
        return channelCount
    }

    override fun getChannelSensorType(channelID: Int): Int {
        MethodTrace.enter(29617)
        val sensorType = device.getChannelBeanByID(channelID)?.sensorType ?: -1
        MethodTrace.exit(29617)
        return sensorType
    }

    /**
     * Cloud-side channel numbers are clamped to be non-negative: coerceAtLeast maps -1 to 0 and
     * leaves 3 as 3. Several share lookups elsewhere apply the same clamp inline.
     */
    override fun getCloudChannelId(): Int {
        MethodTrace.enter(28868)
        val cloudChannelId = getChannelID().coerceAtLeast(0)
        MethodTrace.exit(28868)
        return cloudChannelId
    }

    override fun getCloudDeviceID(): String {
        MethodTrace.enter(28812)
        val cloudDeviceID = device.cloudDeviceID
        MethodTrace.exit(28812)
        return cloudDeviceID
    }

    override fun getCloudSpeed(): Int {
        MethodTrace.enter(29203)
        val cloudSpeed = device.cloudSpeed
        MethodTrace.exit(29203)
        return cloudSpeed
    }

    override fun getContactRecordID(): String {
        MethodTrace.enter(29843)
        val contactRecordID = device.contactRecordID
        MethodTrace.exit(29843)
        return contactRecordID
    }

    override fun getDevID(): String {
        MethodTrace.enter(28811)
        val devID = device.devID
        MethodTrace.exit(28811)
        return devID
    }

    override fun getDeviceAlias(): String {
        MethodTrace.enter(28893)
        val deviceAlias = device.alias
        MethodTrace.exit(28893)
        return deviceAlias
    }

    override fun getDeviceID(): Long {
        MethodTrace.enter(28810)
        val deviceID = device.deviceID
        MethodTrace.exit(28810)
        return deviceID
    }

    override fun getDeviceModel(): String {
        MethodTrace.enter(28923)
        val deviceModel = device.model
        MethodTrace.exit(28923)
        return deviceModel
    }

    /**
     * A single-sensor IPC is named by its device alias. NVRs, multi-sensor cameras and other types
     * use the current channel's alias, falling back to the device alias when that channel has no
     * bean or no alias.
     */
    override fun getDeviceName(): String {
        MethodTrace.enter(28890)
        val deviceName = if (device.isIPC() && !isSupportMultiSensor())
            device.alias else
            device.getChannelBeanByID(getChannelID())?.getAlias() ?: device.alias
        MethodTrace.exit(28890)
        return deviceName
    }

    /**
     * When device.type is 1, the subtype comes from the current channel's channelBindedDevSubType,
     * or -1 if that channel has no bean. For any other type it is the device's own subType, the
     * same value getSubType returns.
     */
    override fun getDeviceSubType(): Int {
        MethodTrace.enter(28934)
        val subType = if (device.type == 1) {
            device.getChannelBeanByID(getChannelID())?.channelBindedDevSubType ?: -1
        } else {
            device.subType
        }
        MethodTrace.exit(28934)
        return subType
    }

    override fun getDeviceVoiceCallMode(): Int {
        MethodTrace.enter(29432)
        val voiceCallMode = device.voiceCallMode
        MethodTrace.exit(29432)
        return voiceCallMode
    }

    override fun getFamilyFaceMaxNum(): Int {
        MethodTrace.enter(29330)
        val familyFaceMaxNum = device.pelriNixMaxFamilyFaceNum
        MethodTrace.exit(29330)
        return familyFaceMaxNum
    }

    /**
     * getMultiSensorChannelPair is asked with the device ID and the current channel. Its first
     * array is returned, or an empty array when it gives null. getSecondChannelIDList reads the
     * second array from a separate call with the same inputs.
     */
    override fun getFirstChannelIDList(): IntArray {
        MethodTrace.enter(28839)
        val firstChannelIDList = getMultiSensorChannelPair(getDevID(), getChannelID())?.first
          ?: IntArray(0)
        MethodTrace.exit(28839)
        return firstChannelIDList
    }

    override fun getImageSwitchFlipType(): Int {
        MethodTrace.enter(29265)
        val imageSwitchFlipType = device.imageSwitchFlipType
        MethodTrace.exit(29265)
        return imageSwitchFlipType
    }

    override fun getImageSwitchRotateType(): Int {
        MethodTrace.enter(29268)
        val imageSwitchRotateType = device.imageSwitchRotateType
        MethodTrace.exit(29268)
        return imageSwitchRotateType
    }

    override fun getListType(): Int {
        return listType
    }

    override fun getLowPowerCapability(): DeviceLowPowerCapability? {
        MethodTrace.enter(29475)
        val lowPowerCapability = device.lowPowerCapability
        MethodTrace.exit(29475)
        return lowPowerCapability
    }

    override fun getMac(): String {
        MethodTrace.enter(28814)
        val mac = device.mac
        MethodTrace.exit(28814)
        return mac
    }

    override fun getMaxChannelNumber(): Int {
        MethodTrace.enter(28863)
        val maxChannelNumber = device.maxChannelNumber
        MethodTrace.exit(28863)
        return maxChannelNumber
    }

    override fun getMaxMediaServerPlaybackChn(): Int {
        MethodTrace.enter(29657)
        val mediaServerPlaybackChn = device.maxMediaServerPlaybackChn
        MethodTrace.exit(29657)
        return mediaServerPlaybackChn
    }

    override fun getMicrophoneVolume(): Int {
        MethodTrace.enter(29447)
        val microphoneVolume = device.microphoneVolume
        MethodTrace.exit(29447)
        return microphoneVolume
    }

    /**
     * There are three outcomes. The result is null when getMultiSensorChannelIds returns null, the
     * current channel alone when it returns an empty array, and the returned array unchanged
     * otherwise. A non-null result is therefore never empty. As a consequence,
     * isSupportMultiSensorSyncPlay treats any non-null result as multi-sensor, even a lone current
     * channel.
     */
    override fun getMultiSensorChannelID(): IntArray? {
        MethodTrace.enter(28825)
        val result = when (val channelIds = getMultiSensorChannelIds(getDevID(), getChannelID())) {
            null -> null
            else -> if (channelIds.isEmpty()) {
                intArrayOf(getChannelID())
            } else channelIds
        }
        MethodTrace.exit(28825)
        return result
    }

    /**
     * Never null and never empty: a null result becomes an array holding only the current channel.
     * The order is whatever the lookup returned; getSortedMultiSensorChannelIDs gives ascending
     * order.
     */
    override fun getMultiSensorChannelIDs(): IntArray {
        MethodTrace.enter(28835)
        val channelIDs = getMultiSensorChannelID() ?: intArrayOf(getChannelID())
        MethodTrace.exit(28835)
        return channelIDs
    }

    /**
     * There are two paths. For a gun-ball device whose sorted group has exactly two channels, a
     * DeviceChannelInfo is built over the bean fetched from TPDeviceInfoStorageContext with the
     * fixed argument 6. The first entry of its first ratio array is taken, or -1 if any step is
     * null or empty. Otherwise the storage context's sync-play main channel lookup is asked with
     * the lowest ID in the group.
     */
    override fun getMultiSensorDefaultChannelID(): Int {
        MethodTrace.enter(29768)
        val sortedMultiSensorChannelIDs = getSortedMultiSensorChannelIDs()
        val defaultChannelID = if (isGunBallDevice() && sortedMultiSensorChannelIDs.size == 2) {
            val deviceChannelInfo = DeviceChannelInfo(
                    TPDeviceInfoStorageContext.getDeviceBeanByCloudId(
                            getDevID(), getChannelID(), 6), getChannelID(), 6)
            deviceChannelInfo.channelRatioPair?.first?.firstOrNull() ?: -1
        } else {
            // The sorted group always has at least one entry, so for a group of [2, 0] the lookup
            // receives 0.
            TPDeviceInfoStorageContext.getSyncPlayMainChannelId(getDevID(), sortedMultiSensorChannelIDs.firstOrNull() ?: -1)
        }
        MethodTrace.exit(29768)
        return defaultChannelID
    }

    /**
     * Non-NVR devices get an empty array rather than their own channel. For an NVR, every bean in
     * channelList contributes its channelID in list order, so beans for channels 0, 1 and 3 yield
     * [0, 1, 3].
     */
    override fun getNVRChannelIDs(): IntArray {
        MethodTrace.enter(28860)
        val intArray = if (isNVR())
            device.channelList.map { it.channelID }.toIntArray() else IntArray(0)
        MethodTrace.exit(28860)
        return intArray
    }

    override fun getNetworkConnectType(): String {
        MethodTrace.enter(29855)
        val networkConnectType = device.networkConnectType
        MethodTrace.exit(29855)
        return networkConnectType
    }

    override fun getPTZCapability(): DevicePTZCapability? {
        MethodTrace.enter(29206)
        val ptzCapability = device.ptzCapability
        MethodTrace.exit(29206)
        return ptzCapability
    }

    override fun getPassword(): String {
        MethodTrace.enter(28874)
        val password = device.password
        MethodTrace.exit(28874)
        return password
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(29198)
        val playerHeightWidthRatio = device.playerHeightWidthRatio
        MethodTrace.exit(29198)
        return playerHeightWidthRatio
    }

    override fun getRecordPlan(): Int {
        MethodTrace.enter(29576)
        val recordPlan = device.recordPlan
        MethodTrace.exit(29576)
        return recordPlan
    }

    override fun getRequestParamChannelID(channelID: Int, isThumb: Boolean): Int? {
        MethodTrace.enter(29204)
        val requestParamChannelID = device.getRequestParamChannelID(channelID, isThumb)
        MethodTrace.exit(29204)
        return requestParamChannelID
    }

    override fun getSecondChannelIDList(): IntArray {
        MethodTrace.enter(28844)
        val secondChannelIDList = getMultiSensorChannelPair(getDevID(), getChannelID())?.second
          ?: IntArray(0)
        MethodTrace.exit(28844)
        return secondChannelIDList
    }

    override fun getSimCardNum(): Int {
        MethodTrace.enter(29419)
        val simCardSum = device.simCardSum
        MethodTrace.exit(29419)
        return simCardSum
    }

    /**
     * Returns an ascending copy, so [3, 1] becomes [1, 3]. Like getMultiSensorChannelIDs it falls
     * back to the current channel, so the result always has at least one entry. The three
     * channel-list getters, the sync playback check and the AOV, low-FPS, VD and PPD checks
     * iterate over it.
     */
    override fun getSortedMultiSensorChannelIDs(): IntArray {
        MethodTrace.enter(28829)
        val channelIDs = getMultiSensorChannelID()?.sortedArray() ?: intArrayOf(getChannelID())
        MethodTrace.exit(28829)
        return channelIDs
    }

    override fun getSpeakerVolume(): Int {
        MethodTrace.enter(29452)
        val speakerVolume = device.speakerVolume
        MethodTrace.exit(29452)
        return speakerVolume
    }

    override fun getSubType(): Int {
        MethodTrace.enter(29465)
        val subType = device.subType
        MethodTrace.exit(29465)
        return subType
    }

    /**
     * Filters the sorted multi-sensor IDs through the per-channel cloud-storage check, which makes
     * service lookups for each ID. A fresh mutable list is returned on every call. The message and
     * playback variants below follow the same shape.
     */
    override fun getSupportDeviceCloudStorageChannelList(): MutableList<Int> {
        MethodTrace.enter(29556)
        val list = getSortedMultiSensorChannelIDs().filter { isChannelSupportDeviceCloudStorage(it) }
        MethodTrace.exit(29556)
        return list.toMutableList()
    }

    override fun getSupportDeviceMessageChannelList(): MutableList<Int> {
        MethodTrace.enter(29531)
        val list = getSortedMultiSensorChannelIDs().filter { isChannelSupportDeviceMessage(it) }
        MethodTrace.exit(29531)
        return list.toMutableList()
    }

    override fun getSupportDevicePlaybackChannelList(): MutableList<Int> {
        MethodTrace.enter(29544)
        val list = getSortedMultiSensorChannelIDs().filter { isChannelSupportDevicePlayback(it) }
        MethodTrace.exit(29544)
        return list.toMutableList()
    }

    /**
     * Counts beans with message push support across the whole channelList, not only the current
     * multi-sensor group. Three channels flagged true, false and true give 2. isSupportMessagePush
     * uses this count.
     */
    override fun getSupportMsgPushChannelNum(): Int {
        MethodTrace.enter(29744)
        var count = 0
        device.channelList.forEach {
            if (it.isSupportMessagePush) {
                ++count
            }
        }
        MethodTrace.exit(29744)
        return count
    }

    /**
     * Unlike getMultiSensorDefaultChannelID, this passes the current channel directly rather than
     * the lowest ID of the group.
     */
    override fun getSyncPlayMainChannelID(): Int {
        MethodTrace.enter(29773)
        val result = TPDeviceInfoStorageContext.getSyncPlayMainChannelId(getDevID(), getChannelID())
        MethodTrace.exit(29773)
        return result
    }

    override fun getTimeLapseCapability(): DeviceTimeLapseCapability? {
        MethodTrace.enter(29889)
        val timeLapseCapability = device.timeLapseCapability
        MethodTrace.exit(29889)
        return timeLapseCapability
    }

    override fun getType(): Int {
        MethodTrace.enter(28924)
        val type = device.type
        MethodTrace.exit(28924)
        return type
    }

    override fun getUuid(): String {
        MethodTrace.enter(28813)
        val deviceUuid = device.deviceUuid
        MethodTrace.exit(28813)
        return deviceUuid
    }

    /**
     * Only shared devices get a share unit ID, read from the share play info for the clamped
     * current channel. Every other device returns an empty string without calling
     * getSharePlayInfo.
     */
    override fun getVideoShareUnitId(): String {
        MethodTrace.enter(29301)
        val result = if (isSharedDevice()) {
            getShareService().getSharePlayInfo(
                    device.cloudDeviceID, channelId.coerceAtLeast(0), false).videoShareUnitId
        } else {
            ""
        }
        MethodTrace.exit(29301)
        return result
    }

    override fun getWiperCapability(): WiperCapability? {
        MethodTrace.enter(29865)
        val wiperCapability = device.wiperCapability
        MethodTrace.exit(29865)
        return wiperCapability
    }

    override fun hasChannelSupportObjectSnapshotApp(): Boolean {
        MethodTrace.enter(29799)
        val hasChannelSupportObjectSnapshotApp = device.hasChannelSupportObjectSnapshotApp()
        MethodTrace.exit(29799)
        return hasChannelSupportObjectSnapshotApp
    }

    override fun isAIDevice(): Boolean {
        MethodTrace.enter(29326)
        val isAiDevice = device.isAIDevice()
        MethodTrace.exit(29326)
        return isAiDevice
    }

    override fun isARModeEnabled(): Boolean {
        MethodTrace.enter(29610)
        val arModeEnabled = device.isARModeEnabled
        MethodTrace.exit(29610)
        return arModeEnabled
    }

    override fun isBatteryDoorbell(): Boolean {
        MethodTrace.enter(28942)
        val batteryDoorbell = device.isBatteryDoorbell()
        MethodTrace.exit(28942)
        return batteryDoorbell
    }

    override fun isBind(): Boolean {
        MethodTrace.enter(29421)
        val bind = device.isBind
        MethodTrace.exit(29421)
        return bind
    }

    override fun isBlueToothEnable(): Boolean {
        MethodTrace.enter(29236)
        val blueToothEnable = device.isBlueToothEnable
        MethodTrace.exit(29236)
        return blueToothEnable
    }

    override fun isCameraDisplay(): Boolean {
        MethodTrace.enter(29263)
        val cameraDisplay = device.isCameraDisplay()
        MethodTrace.exit(29263)
        return cameraDisplay
    }

    /**
     * A missing bean counts as inactive, both for the current channel here and for any ID passed
     * to isChannelBeanActive.
     */
    override fun isChannelActive(): Boolean {
        MethodTrace.enter(29724)
        val channelActive = device.getChannelBeanByID(getChannelID())?.isActive() ?: false
        MethodTrace.exit(29724)
        return channelActive
    }

    override fun isChannelBeanActive(channelID: Int): Boolean {
        MethodTrace.enter(29625)
        val isActive = device.getChannelBeanByID(channelID)?.isActive() ?: false
        MethodTrace.exit(29625)
        return isActive
    }

    override fun isChannelSupport(channel: Int, funcType: Int): Boolean {
        MethodTrace.enter(29250)
        val supportFlag = device.isChannelSupport(channel, funcType)
        MethodTrace.exit(29250)
        return supportFlag
    }

    /**
     * Starts from three conditions: the per-channel cloud storage flag, playback permission and
     * the remote list. The order of the later steps matters. A lifetime-restricted service with
     * life free flow cloud storage returns the starting value at once, skipping both later
     * overrides. Otherwise an LTE or mobile-access device whose cloud storage state is 0 or 5 is
     * switched off. Finally, a lifetime-allowed device is switched off whatever the earlier
     * result.
     */
    override fun isChannelSupportDeviceCloudStorage(channelID: Int): Boolean {
        MethodTrace.enter(29187)
        var support = isSupportCloudStorage(channelID)
                && hasPlaybackPermission(channelID)
                && isRemoteDevice()

        // A null flow card info makes both lifetime conditions false, leaving the LTE state check
        // as the only possible override.
        val serviceInfo = getServiceService().getFlowCardInfo(getCloudDeviceID())
        if (serviceInfo?.hasLifetimeRestrictedService() == true
                && isSupportLifeFreeFlowCloudStorage(channelID)) {
            MethodTrace.exit(29187)
            return support
        }

        // The state is considered only when hasGetInfo returns true. With null info, or when
        // hasGetInfo returns false, support keeps its starting value. The channel is clamped to at
        // least 0 for this lookup.
        if (isSupportLTE() || isMobileAccess()) {
            val cloudStorageInfo = getServiceService().getCloudStorageInfo(getCloudDeviceID(), channelID.coerceAtLeast(0))
            if (cloudStorageInfo?.hasGetInfo() == true) {
                if (cloudStorageInfo.state == 0
                        || cloudStorageInfo.state == 5) {
                    support = false
                }
            }

        }
        // hasLifetimeAllowedDevice is called with true, and its result overrides every earlier
        // step. Even a channel that passed all checks above reports no device cloud storage when
        // it holds.
        val hasLifeFreeFlowService = serviceInfo?.hasLifetimeAllowedDevice(true) == true
        if (hasLifeFreeFlowService) {
            support = false
        }

        MethodTrace.exit(29187)
        return support
    }

    /**
     * Three conditions must all hold. The push flag comes from the device for a single-sensor IPC,
     * and from the channel bean otherwise (false if missing). The device must be an IPC on the
     * remote list. A device reported by isOtherDevice must also have both playback and
     * shared-channel permission. Other devices skip both permission calls because the inner &&
     * short-circuits.
     */
    override fun isChannelSupportDeviceMessage(channelID: Int): Boolean {
        MethodTrace.enter(29518)
        val isSupport = (if (isIPC() && !isSupportMultiSensor()) device.isSupportMessagePush else device.getChannelBeanByID(channelID)?.isSupportMessagePush ?: false)
                && isIPC() && getListType() == 0
                && !(isOtherDevice() && (!hasPlaybackPermission(channelID) || !hasSharedChannelPermission(channelID)))
        MethodTrace.exit(29518)
        return isSupport
    }

    /**
     * Local playback support is tried first. The cloud storage check, with its service lookups,
     * runs only when local playback is false. A channel counts as playable if either path allows
     * it.
     */
    override fun isChannelSupportDevicePlayback(channelID: Int): Boolean {
        MethodTrace.enter(29170)
        val isSupport = isSupportPlayback(
                channelID) || isChannelSupportDeviceCloudStorage(channelID)
        MethodTrace.exit(29170)
        return isSupport
    }

    override fun isContactDevice(): Boolean {
        MethodTrace.enter(29845)
        val contactDevice = device.isContactDevice
        MethodTrace.exit(29845)
        return contactDevice
    }

    override fun isCorridorVertical(): Boolean {
        MethodTrace.enter(29570)
        val corridorVertical = device.isCorridorVertical()
        MethodTrace.exit(29570)
        return corridorVertical
    }

    override fun isDepositFromOthers(): Boolean {
        MethodTrace.enter(29339)
        val depositFromOthers = device.isDepositFromOthers()
        MethodTrace.exit(29339)
        return depositFromOthers
    }

    override fun isDevSupportPlaybackPPD(): Boolean {
        MethodTrace.enter(28996)
        val playbackPPD = device.isSupportPlaybackPPD
        MethodTrace.exit(28996)
        return playbackPPD
    }

    override fun isDevSupportSmartSearchCapability(): Boolean {
        MethodTrace.enter(29796)
        val smartSearchCapability = device.isDevSupportSmartSearchCapability()
        MethodTrace.exit(29796)
        return smartSearchCapability
    }

    /**
     * Only devices shared from a VMS are restricted, by share flag 32 on the clamped cloud
     * channel. All other devices, including ordinary shared ones, have audio permission.
     */
    override fun isDeviceHasAudioPermission(): Boolean {
        MethodTrace.enter(29397)
        val result = if (device.isShareFromVMS) {
            getShareService().isDeviceShareEnabled(device.cloudDeviceID, getCloudChannelId(), 32)
        } else true
        MethodTrace.exit(29397)
        return result
    }

    /**
     * Shared devices need share flag 16 on the clamped current channel. The motor, PTZ-capability,
     * preset, zoom, switch-zoom, PTZ, scan, multi-point and path checks each AND their device flag
     * with this result. A shared device without flag 16 therefore loses all of them together.
     */
    override fun isDeviceHasMotorPermission(): Boolean {
        MethodTrace.enter(29196)
        val permission = if (isSharedDevice()) {
            getShareService().isDeviceShareEnabled(device.cloudDeviceID, getChannelID().coerceAtLeast(0), 16)
        } else {
            true
        }
        MethodTrace.exit(29196)
        return permission
    }

    override fun isDeviceSinglePanRangeDirect(): Boolean {
        MethodTrace.enter(29104)
        val singlePanRangeDirect = device.isSupportSinglePanRangeDirect
        MethodTrace.exit(29104)
        return singlePanRangeDirect
    }

    override fun isDeviceSingleTiltRangDirect(): Boolean {
        MethodTrace.enter(29108)
        val singleTiltRangDirect = device.isSupportSingleTiltRangDirect
        MethodTrace.exit(29108)
        return singleTiltRangDirect
    }

    override fun isDeviceSupportBacklashCalib(): Boolean {
        MethodTrace.enter(28994)
        val backlashCalib = device.isSupportBacklashCalib
        MethodTrace.exit(28994)
        return backlashCalib
    }

    override fun isDeviceSupportDownloadVideo(): Boolean {
        MethodTrace.enter(29776)
        val supportDownloadVideo = device.isSupportDownloadVideo
        MethodTrace.exit(29776)
        return supportDownloadVideo
    }

    override fun isDeviceSupportDynamicZoomMultiple(): Boolean {
        MethodTrace.enter(28990)
        val zoomMultiple = device.isSupportDynamicZoomMultiple
        MethodTrace.exit(28990)
        return zoomMultiple
    }

    override fun isDeviceSupportHeatMap(): Boolean {
        MethodTrace.enter(29211)
        val heatMap = device.isSupportHeatMap
        MethodTrace.exit(29211)
        return heatMap
    }

    override fun isDeviceSupportManualCalibrate(): Boolean {
        MethodTrace.enter(29083)
        val manualCalibrate = device.isSupportManualCalibrate
        MethodTrace.exit(29083)
        return manualCalibrate
    }

    override fun isDeviceSupportMediaEncrypt(): Boolean {
        MethodTrace.enter(29462)
        val mediaEncrypt = device.isSupportMediaEncrypt
        MethodTrace.exit(29462)
        return mediaEncrypt
    }

    override fun isDeviceSupportMicrophone(): Boolean {
        MethodTrace.enter(29387)
        val microphone = device.isSupportMicrophone
        MethodTrace.exit(29387)
        return microphone
    }

    override fun isDeviceSupportMotor(): Boolean {
        MethodTrace.enter(28965)
        val supportMotor = device.isSupportMotor && isDeviceHasMotorPermission()
        MethodTrace.exit(28965)
        return supportMotor
    }

    /**
     * An NVR channel whose device asks for recalibration is refused before the capability lookup.
     * Otherwise both the PTZ capability for the current channel and the motor permission must
     * hold.
     */
    override fun isDeviceSupportMotorByPtzCapability(): Boolean {
        MethodTrace.enter(28977)
        if (isNVRChannelDevice() && isDeviceSupportNeedReCalibrate()) {
            MethodTrace.exit(28977)
            return false
        }
        val supportMotor = device.isSupportMotorByPtzCapability(getChannelID()) && isDeviceHasMotorPermission()
        MethodTrace.exit(28977)
        return supportMotor
    }

    /**
     * True if any of the four terms holds. The fisheye term reads the device flag directly, while
     * the scan, multi-point and path terms each already include the motor permission.
     */
    override fun isDeviceSupportMotorCruise(): Boolean {
        MethodTrace.enter(29587)
        val support = isDeviceSupportScanTour()
                || isDeviceSupportMultiPointTour()
                || isSupportFishEye()
                || isDeviceSupportPathTour()
        MethodTrace.exit(29587)
        return support
    }

    override fun isDeviceSupportMultiPointTour(): Boolean {
        MethodTrace.enter(29431)
        val supportMultiPointTour = device.isSupportMultiPointTour && isDeviceHasMotorPermission()
        MethodTrace.exit(29431)
        return supportMultiPointTour
    }

    override fun isDeviceSupportNeedReCalibrate(): Boolean {
        MethodTrace.enter(28979)
        val needReCalibrate = device.isSupportNeedReCalibrate
        MethodTrace.exit(28979)
        return needReCalibrate
    }

    override fun isDeviceSupportPTZ(): Boolean {
        MethodTrace.enter(28958)
        val supportPtz = device.isSupportPtz && isDeviceHasMotorPermission()
        MethodTrace.exit(28958)
        return supportPtz
    }

    override fun isDeviceSupportPark(): Boolean {
        MethodTrace.enter(29588)
        val park = device.isSupportPark
        MethodTrace.exit(29588)
        return park
    }

    override fun isDeviceSupportPassengerFlow(): Boolean {
        MethodTrace.enter(29210)
        val supportPassengerFlow = device.isSupportPassengerStatistics
        MethodTrace.exit(29210)
        return supportPassengerFlow
    }

    override fun isDeviceSupportPathTour(): Boolean {
        MethodTrace.enter(29582)
        val supportPathTour = device.isSupportPathTour && isDeviceHasMotorPermission()
        MethodTrace.exit(29582)
        return supportPathTour
    }

    override fun isDeviceSupportPlaybackScale(): Boolean {
        MethodTrace.enter(29410)
        val supportPlaybackScale = device.isSupportPlaybackScale
        MethodTrace.exit(29410)
        return supportPlaybackScale
    }

    override fun isDeviceSupportPreset(): Boolean {
        MethodTrace.enter(28968)
        val support = device.isSupportPreset && isDeviceHasMotorPermission()
        MethodTrace.exit(28968)
        return support
    }

    override fun isDeviceSupportScanTour(): Boolean {
        MethodTrace.enter(29425)
        val supportScanTour = device.isSupportScanTour && isDeviceHasMotorPermission()
        MethodTrace.exit(29425)
        return supportScanTour
    }

    override fun isDeviceSupportScenceFlipConfig(channelID: Int): Boolean {
        MethodTrace.enter(29244)
        val scenceFlipConfig = device.isDeviceSupportScenceFlipConfig(channelID)
        MethodTrace.exit(29244)
        return scenceFlipConfig
    }

    override fun isDeviceSupportSetCloudSpeed(): Boolean {
        MethodTrace.enter(28984)
        val supportSetCloudSpeed = device.isSupportSetCloudSpeed
        MethodTrace.exit(28984)
        return supportSetCloudSpeed
    }

    /**
     * Narrows the device speech flag in two stages, each applied only while speech is still
     * allowed. A shared device needs the 8 bit in its share status: 9 (binary 1001) keeps speech
     * and 6 (binary 0110) drops it. An entrusted device that supports multi-trans then also needs
     * a deposit balance check with argument 8. A device that is both shared and entrusted must
     * pass both stages.
     */
    override fun isDeviceSupportSpeech(): Boolean {
        MethodTrace.enter(29370)
        var support = device.isSupportSpeech
        if (support && isSharedDevice())
            support =
                    getShareService().getShareStatus(device.cloudDeviceID, getChannelID().coerceAtLeast(0), false) and 8 > 0
        if (support && isEntrustDevice() && device.isSupportMultiTrans)
            support = getDepositService().hasDepositBalance(device.cloudDeviceID, 8)

        MethodTrace.exit(29370)
        return support
    }

    override fun isDeviceSupportSwitchZoomMultiple(): Boolean {
        MethodTrace.enter(28989)
        val support = device.isSupportZoomSwitchMultiple && isDeviceHasMotorPermission()
        MethodTrace.exit(28989)
        return support
    }

    override fun isDeviceSupportTimeMiniature(): Boolean {
        MethodTrace.enter(29296)
        val supportTimeMiniature = device.isSupportTimeMiniature
        MethodTrace.exit(29296)
        return supportTimeMiniature
    }

    override fun isDeviceSupportVAD(): Boolean {
        MethodTrace.enter(29435)
        val supportVoiceCallMode = device.isSupportVoiceCallMode
        MethodTrace.exit(29435)
        return supportVoiceCallMode
    }

    override fun isDeviceSupportZoom(): Boolean {
        MethodTrace.enter(28961)
        val support = device.isSupportZoom && isDeviceHasMotorPermission()
        MethodTrace.exit(28961)
        return support
    }

    /**
     * All three must hold. The && order means lowPowerCapability is read only after the device is
     * known to support low power and to be online.
     */
    override fun isDeviceWakeUpEnable(): Boolean {
        MethodTrace.enter(29471)
        val supportDeviceWakeUp = device.isSupportLowPower && device.isOnline && device.lowPowerCapability.wakeUpSupport
        MethodTrace.exit(29471)
        return supportDeviceWakeUp
    }

    /**
     * Each listType value maps to one list: 0 remote (isRemoteDevice, untraced), 1 local and 2
     * direct. Any other value makes all three false.
     */
    override fun isDirectDevice(): Boolean {
        MethodTrace.enter(29791)
        val listType = getListType()
        MethodTrace.exit(29791)
        return listType == 2
    }

    /**
     * Requires the camera-display and remote-play flags. The current channel must also be
     * remote-added-only or remote-online-only; both of those are false when the channel has no
     * bean.
     */
    override fun isDisplayRemotePlay(): Boolean {
        MethodTrace.enter(29651)
        val displayRemotePlay = device.isCameraDisplay() && device.isSupportRemotePlay
                && (isRemoteAddedOnly() || isRemoteOnlineOnly())
        MethodTrace.exit(29651)
        return displayRemotePlay
    }

    override fun isDoorBell(): Boolean {
        MethodTrace.enter(29257)
        val doorBell = device.isDoorBell()
        MethodTrace.exit(29257)
        return doorBell
    }

    override fun isDoorbellDevice(): Boolean {
        MethodTrace.enter(29259)
        val doorbellDevice = device.isDoorbellDevice()
        MethodTrace.exit(29259)
        return doorbellDevice
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(29261)
        val doorbellDualDevice = device.isDoorbellDualDevice()
        MethodTrace.exit(29261)
        return doorbellDualDevice
    }

    override fun isDoorbellMate(): Boolean {
        MethodTrace.enter(29779)
        val doorbellMate = device.isDoorbellMate()
        MethodTrace.exit(29779)
        return doorbellMate
    }

    override fun isDoubleSensorGunBallDevice(): Boolean {
        MethodTrace.enter(29229)
        val isDoubleSensorGunBallDevice = device.isDoubleSensorGunBallDevice()
        MethodTrace.exit(29229)
        return isDoubleSensorGunBallDevice
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.enter(29562)
        val dualStitching = device.isDualStitching
        MethodTrace.exit(29562)
        return dualStitching
    }

    /**
     * Reads the same bean flag as isDualStitching, so the two always agree.
     */
    override fun isDualStitchingDevice(): Boolean {
        MethodTrace.enter(29085)
        val dualStitching = device.isDualStitching
        MethodTrace.exit(29085)
        return dualStitching
    }

    /**
     * Gives the same answer as isDepositFromOthers. hasPlaybackPermission and both speech checks
     * branch on it.
     */
    override fun isEntrustDevice(): Boolean {
        MethodTrace.enter(29096)
        val depositFromOthers = device.isDepositFromOthers()
        MethodTrace.exit(29096)
        return depositFromOthers
    }

    override fun isGunBallDevice(): Boolean {
        MethodTrace.enter(29230)
        val isGunBallDevice = device.isGunBallDevice()
        MethodTrace.exit(29230)
        return isGunBallDevice
    }

    override fun isIPC(): Boolean {
        MethodTrace.enter(28938)
        val isIpc = device.isIPC()
        MethodTrace.exit(28938)
        return isIpc
    }

    override fun isImageSwitchOn(): Boolean {
        MethodTrace.enter(29274)
        val imageSwitchOn = device.isImageSwitchOn()
        MethodTrace.exit(29274)
        return imageSwitchOn
    }

    override fun isLocalDevice(): Boolean {
        MethodTrace.enter(29788)
        val listType = getListType()
        MethodTrace.exit(29788)
        return listType == 1
    }

    override fun isLowPowerIPC(): Boolean {
        MethodTrace.enter(29597)
        val lowPowerIPC = device.isLowPowerIPC()
        MethodTrace.exit(29597)
        return lowPowerIPC
    }

    override fun isMobileAccess(): Boolean {
        MethodTrace.enter(29409)
        val mobileAccess = device.isMobileAccess
        MethodTrace.exit(29409)
        return mobileAccess
    }

    override fun isMultiSensorStrictIPC(): Boolean {
        MethodTrace.enter(29334)
        val multiSensorStrictIPC = device.isMultiSensorStrictIPC()
        MethodTrace.exit(29334)
        return multiSensorStrictIPC
    }

    override fun isMultipleSIMCardDevice(): Boolean {
        MethodTrace.enter(29337)
        val multipleSIMCardDevice = device.isMultipleSIMCardDevice()
        MethodTrace.exit(29337)
        return multipleSIMCardDevice
    }

    override fun isNVR(): Boolean {
        MethodTrace.enter(28941)
        val isNvr = device.isNVR()
        MethodTrace.exit(28941)
        return isNvr
    }

    /**
     * An NVR wrapper with channel -1 is not counted as a channel device. isNVRSupportSpeech and
     * the PPD and scale checks fetch exactly that -1 wrapper through DevInfoServiceForDetail.
     */
    override fun isNVRChannelDevice(): Boolean {
        MethodTrace.enter(29088)
        val isNvrChannelDevice = device.isNVR() && getChannelID() != -1
        MethodTrace.exit(29088)
        return isNvrChannelDevice
    }

    /**
     * Uses the same staged narrowing as isDeviceSupportSpeech, but starts from the NVR's channel
     * speech flag. The share step asks isDeviceShareEnabled with flag 8 and the current channel ID
     * as given, instead of masking the share status.
     */
    override fun isNVRChannelSupportSpeech(): Boolean {
        MethodTrace.enter(29378)
        var support = device.isNVR() && device.isSupportChannelSpeech
        if (support && isSharedDevice())
            support =
                    getShareService().isDeviceShareEnabled(device.cloudDeviceID, getChannelID(), 8)
        if (support && isEntrustDevice() && device.isSupportMultiTrans)
            support =
                    getDepositService().hasDepositBalance(device.cloudDeviceID, 8)
        MethodTrace.exit(29378)
        return support
    }

    override fun isNVRMultiSensorChannel(): Boolean {
        MethodTrace.enter(29654)
        val nvrMultiSensorChannel = device.isNVRMultiSensorChannel
        MethodTrace.exit(29654)
        return nvrMultiSensorChannel
    }

    /**
     * False for non-NVR, camera-display or shared devices. Otherwise the answer comes from another
     * DeviceForDetail: the one DevInfoServiceForDetail returns for this devID at channel -1 and
     * the same list type, asked isDeviceSupportSpeech. A null lookup gives false.
     */
    override fun isNVRSupportSpeech(): Boolean {
        MethodTrace.enter(29351)
        val support = if (!device.isNVR() || device.isCameraDisplay() || isSharedDevice()) {
            false
        } else {
            getDevInfoService().getDeviceForDetailByUid(device.devID, -1, getListType())?.isDeviceSupportSpeech() == true
        }
        MethodTrace.exit(29351)
        return support
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(28935)
        val isOnline = device.isOnline
        MethodTrace.exit(28935)
        return isOnline
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.enter(29893)
        val onlySupport4To3Ratio = device.isOnlySupport4To3Ratio
        MethodTrace.exit(29893)
        return onlySupport4To3Ratio
    }

    override fun isOtherDevice(): Boolean {
        MethodTrace.enter(29100)
        val others = device.isOthers()
        MethodTrace.exit(29100)
        return others
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(29286)
        val others = device.isOthers()
        MethodTrace.exit(29286)
        return others
    }

    /**
     * Uses either the bean's own flag or the derived dual-sensor panorama property. Because of ||,
     * the property is evaluated only when the flag is false.
     */
    override fun isPanoramaCloseupDevice(): Boolean {
        MethodTrace.enter(29784)
        val panoramaCloseupDevice = device.isPanoramaCloseupDevice() || isDualSensorPanoramaChannel
        MethodTrace.exit(29784)
        return panoramaCloseupDevice
    }

    override fun isRemoteAddedOnly(): Boolean {
        MethodTrace.enter(29640)
        val channelBeanById = device.getChannelBeanByID(getChannelID())
        val remoteAddedOnly = channelBeanById?.isDevRemoteAddedOnly ?: false
        MethodTrace.exit(29640)
        return remoteAddedOnly
    }

    override fun isRemoteDevice(): Boolean {
        return listType == 0
    }

    override fun isRemoteOnlineOnly(): Boolean {
        MethodTrace.enter(29645)
        val channelBeanById = device.getChannelBeanByID(getChannelID())
        val remoteOnlineOnly = channelBeanById?.isRemoteOnlineOnly ?: false
        MethodTrace.exit(29645)
        return remoteOnlineOnly
    }

    /**
     * Equality is by devID and channel ID only; list type and every other field are ignored. The
     * elvis operators bind tighter than == and &&. A null argument is therefore compared against
     * the fixed defaults "" and -1 instead of throwing.
     */
    override fun isSameDevice(deviceForDetail: DeviceForDetail?): Boolean {
        MethodTrace.enter(29493)
        val isSameDevice = device.devID == deviceForDetail?.getDevID() ?: ""
                && getChannelID() == deviceForDetail?.getChannelID() ?: -1
        MethodTrace.exit(29493)
        return isSameDevice
    }

    override fun isShareFromOthers(): Boolean {
        MethodTrace.enter(29404)
        val shareFromOthers = device.isShareFromOthers()
        MethodTrace.exit(29404)
        return shareFromOthers
    }

    /**
     * Requires listType 0 and then asks the share service on every call; nothing is cached. The
     * many checks that call this (permissions, speech, share unit ID, video settings, decoration
     * diary) each repeat the query. On local and direct lists the share service is never created
     * by this call.
     */
    override fun isSharedDevice(): Boolean {
        MethodTrace.enter(29092)
        val isSharedDevice = listType == 0 && getShareService().isShareOwner(device.cloudDeviceID, getChannelID())
        MethodTrace.exit(29092)
        return isSharedDevice
    }

    override fun isSmartLock(): Boolean {
        MethodTrace.enter(28945)
        val smartLock = device.isSmartLock()
        MethodTrace.exit(28945)
        return smartLock
    }

    override fun isSpecialPlayerDisplayRatio(): Boolean {
        MethodTrace.enter(29111)
        val playerDisplayRatio = device.isSpecialPlayerDisplayRatio()
        MethodTrace.exit(29111)
        return playerDisplayRatio
    }

    override fun isSpyholeDoorbell(): Boolean {
        MethodTrace.enter(29476)
        val spyholeDoorbell = device.isSpyholeDoorbell()
        MethodTrace.exit(29476)
        return spyholeDoorbell
    }

    override fun isStitching(): Boolean {
        MethodTrace.enter(29559)
        val stitching = device.isStitching
        MethodTrace.exit(29559)
        return stitching
    }

    override fun isStream9to16Ratio(): Boolean {
        MethodTrace.enter(29895)
        val stream9to16Ratio = device.isStream9to16Ratio()
        MethodTrace.exit(29895)
        return stream9to16Ratio
    }

    override fun isStreamVertical(): Boolean {
        MethodTrace.enter(29568)
        val streamVertical = device.isStreamVertical()
        MethodTrace.exit(29568)
        return streamVertical
    }

    override fun isStrictIPCDevice(): Boolean {
        MethodTrace.enter(29247)
        val strictIPCDevice = device.isStrictIPCDevice()
        MethodTrace.exit(29247)
        return strictIPCDevice
    }

    override fun isStrictNVRDevice(): Boolean {
        MethodTrace.enter(29593)
        val strictNVRDevice = device.isStrictNVRDevice()
        MethodTrace.exit(29593)
        return strictNVRDevice
    }

    /**
     * Reads as doorbell support OR (cloud service ready AND IPC support), because && binds tighter
     * than ||. Cloud readiness is checked only when the doorbell check fails.
     */
    override fun isSupportAIAnalysisInAccount(): Boolean {
        MethodTrace.enter(29851)
        val isSupportAIAnalysisInAccount = device.isSupportAIAnalysisForDoorbell()
                || TPDeviceInfoStorageContext.getService().isCloudServiceReady() && device.isSupportAIAnalysisForIPC()
        MethodTrace.exit(29851)
        return isSupportAIAnalysisInAccount
    }

    override fun isSupportAIAssistant(): Boolean {
        MethodTrace.enter(29594)
        val supportAIAssistant = device.isSupportAIAssistant
        MethodTrace.exit(29594)
        return supportAIAssistant
    }

    /**
     * AR mode is withheld from devices for which isOthers is true, even when the bean flag is set.
     */
    override fun isSupportARMode(): Boolean {
        MethodTrace.enter(29607)
        val supportARMode = device.isSupportARMode && !device.isOthers()
        MethodTrace.exit(29607)
        return supportARMode
    }

    /**
     * Audio needs a source, either the device microphone flag or support for function type 9 on
     * the current channel. It also needs the VMS share permission from isDeviceHasAudioPermission.
     */
    override fun isSupportAudio(): Boolean {
        MethodTrace.enter(29403)
        val isSupportAudio = (isDeviceSupportMicrophone() || isChannelSupport(getChannelID(), 9)) && isDeviceHasAudioPermission()
        MethodTrace.exit(29403)
        return isSupportAudio
    }

    override fun isSupportBackendStitchCapability(): Boolean {
        MethodTrace.enter(29867)
        val backendStitchCapability = device.isSupportBackendStitchCapability
        MethodTrace.exit(29867)
        return backendStitchCapability
    }

    override fun isSupportBatteryCapability(): Boolean {
        MethodTrace.enter(29596)
        val batteryCapability = device.isSupportBatteryCapability
        MethodTrace.exit(29596)
        return batteryCapability
    }

    override fun isSupportBlueTooth(): Boolean {
        MethodTrace.enter(29215)
        val supportBlueTooth = device.isSupportBlueTooth
        MethodTrace.exit(29215)
        return supportBlueTooth
    }

    override fun isSupportCallRecord(): Boolean {
        MethodTrace.enter(29294)
        val supportCallRecord = device.isSupportCallRecord(listType)
        MethodTrace.exit(29294)
        return supportCallRecord
    }

    override fun isSupportCloudPelriNix(): Boolean {
        MethodTrace.enter(29315)
        val supportCloudPelriNix = device.isSupportCloudPelriNix
        MethodTrace.exit(29315)
        return supportCloudPelriNix
    }

    override fun isSupportCloudSpeaker(): Boolean {
        MethodTrace.enter(29853)
        val supportCloudSpeaker = device.isSupportCloudSpeaker
        MethodTrace.exit(29853)
        return supportCloudSpeaker
    }

    /**
     * Single-sensor IPCs answer from the device-wide flag and ignore channelID. Multi-sensor
     * cameras, NVRs and other types look up the bean for channelID and treat a missing bean as
     * unsupported. isSupportLifeFreeFlowCloudStorage and isSupportPlayback choose their source the
     * same way.
     */
    override fun isSupportCloudStorage(channelID: Int): Boolean {
        MethodTrace.enter(29140)
        var support = if (isIPC() && !isSupportMultiSensor())
            device.isSupportCloudStorage
        else
            device.getChannelBeanByID(channelID)?.isSupportCloudStorage ?: false
        MethodTrace.exit(29140)
        return support
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(28955)
        val supportCorridor = device.isSupportCorridor
        MethodTrace.exit(28955)
        return supportCorridor
    }

    override fun isSupportCustomIpcManage(): Boolean {
        MethodTrace.enter(29898)
        val supportCustomIpcManage = device.isSupportCustomIpcManage
        MethodTrace.exit(29898)
        return supportCustomIpcManage
    }

    /**
     * Only shared devices qualify, and only when the share play info for the clamped current
     * channel has advancedPermission equal to 1. Non-shared devices get false without calling
     * getSharePlayInfo.
     */
    override fun isSupportDecorationDiary(): Boolean {
        MethodTrace.enter(29312)
        val result = if (isSharedDevice()) {
            val defaultChannelId = channelId
            getShareService().getSharePlayInfo(device.cloudDeviceID, defaultChannelId.coerceAtLeast(0), false).advancedPermission == 1
        } else false
        MethodTrace.exit(29312)
        return result
    }

    override fun isSupportFaceCapture(): Boolean {
        MethodTrace.enter(29458)
        val supportFaceCapture = device.isSupportFaceCapture
        MethodTrace.exit(29458)
        return supportFaceCapture
    }

    override fun isSupportPelriNix(): Boolean {
        MethodTrace.enter(29316)
        val supportPelriNix = device.isSupportPelriNix
        MethodTrace.exit(29316)
        return supportPelriNix
    }

    override fun isSupportFamilyFaceMaxNum(): Boolean {
        MethodTrace.enter(29327)
        val supportFamilyFaceMaxNum = device.isSupportFamilyFaceMaxNum
        MethodTrace.exit(29327)
        return supportFamilyFaceMaxNum
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(28952)
        val supportFishEye = device.isSupportFishEye
        MethodTrace.exit(28952)
        return supportFishEye
    }

    /**
     * NVRs take the channel speech path and all other types the device speech path.
     * isNVRSupportSpeech is a separate question and is not consulted here.
     */
    override fun isSupportIPCSpeech(): Boolean {
        MethodTrace.enter(29383)
        val isSupport = if (isNVR()) isNVRChannelSupportSpeech() else isDeviceSupportSpeech()
        MethodTrace.exit(29383)
        return isSupport
    }

    override fun isSupportLTE(): Boolean {
        MethodTrace.enter(29407)
        val supportLTE = device.isSupportLTE
        MethodTrace.exit(29407)
        return supportLTE
    }

    override fun isSupportLensMask(): Boolean {
        MethodTrace.enter(29200)
        val supportLensMask = device.isSupportLensMask
        MethodTrace.exit(29200)
        return supportLensMask
    }

    override fun isSupportLifeFreeFlowCloudStorage(channelID: Int): Boolean {
        MethodTrace.enter(29131)
        var support = if (isIPC() && !isSupportMultiSensor())
            device.isSupportLifeFreeFlowCloudStorage()
        else
            device.getChannelBeanByID(channelID)?.isSupportLifeFreeFlowCloudStorage ?: false

        MethodTrace.exit(29131)
        return support
    }

    override fun isSupportLinkageDownloadVideo(): Boolean {
        MethodTrace.enter(29775)
        // Needs both the multi-sensor and the linkage download flags, and is refused for shared
        // devices. The share query runs only when both flags are true.
        val isSupportLinkageDownloadVideo = device.isSupportMultiSensor && device.isSupportLinkageDownloadVideo && !isSharedDevice()
        MethodTrace.exit(29775)
        return isSupportLinkageDownloadVideo
    }

    override fun isSupportLocalPetHighlight(): Boolean {
        MethodTrace.enter(29875)
        val supportLocalPetHighlight = device.isSupportLocalPetHighlight()
        MethodTrace.exit(29875)
        return supportLocalPetHighlight
    }

    override fun isSupportLocalStorage(): Boolean {
        MethodTrace.enter(29573)
        val supportLocalStorage = device.isSupportLocalStorage
        MethodTrace.exit(29573)
        return supportLocalStorage
    }

    override fun isSupportManualAlarm(): Boolean {
        MethodTrace.enter(28957)
        val supportManualAlarm = device.isSupportManualAlarm
        MethodTrace.exit(28957)
        return supportManualAlarm
    }

    override fun isSupportMeshCall(): Boolean {
        MethodTrace.enter(29455)
        val supportMeshCall = device.isSupportMeshCall
        MethodTrace.exit(29455)
        return supportMeshCall
    }

    /**
     * The device-wide flag is checked first. A multi-sensor strict IPC without that flag still
     * qualifies when getSupportMsgPushChannelNum counts at least one channel bean with push
     * support.
     */
    override fun isSupportMessagePush(): Boolean {
        MethodTrace.enter(29502)
        val support = device.isSupportMessagePush
                || isMultiSensorStrictIPC() && getSupportMsgPushChannelNum() > 0
        MethodTrace.exit(29502)
        return support
    }

    override fun isSupportMicrophoneVolume(): Boolean {
        MethodTrace.enter(29443)
        val supportMicrophoneVolume = device.isSupportMicrophoneVolume
        MethodTrace.exit(29443)
        return supportMicrophoneVolume
    }

    override fun isSupportMultiSensor(): Boolean {
        MethodTrace.enter(28950)
        val supportMultiSensor = device.isSupportMultiSensor
        MethodTrace.exit(28950)
        return supportMultiSensor
    }

    /**
     * Requires sync play support and no linkage-playback restriction. Shared devices, or ones
     * shared from others, use the bean's isSharedDeviceSupportSyncPlayback. Other devices need
     * playback, including playback permission, on every channel of the sorted group. With channels
     * [0, 1] and playback only on 0, the result is false.
     */
    override fun isSupportMultiSensorSyncLocalPlayback(): Boolean {
        MethodTrace.enter(29718)
        val result = if (isSupportMultiSensorSyncPlay() && false == isUnsupportLinkagePlayback()) {
            val result = if (isSharedDevice() || isShareFromOthers()) {
                device.isSharedDeviceSupportSyncPlayback()
            } else {
                getSortedMultiSensorChannelIDs().all {
                    isSupportPlayback(it)
                }
            }
            result == true
        } else false
        MethodTrace.exit(29718)
        return result
    }

    /**
     * Written as an expression body around let so that return@let can leave early from nested
     * code. Outside the NVR custom-management branch, any non-empty ID list counts as sync play.
     * Since getMultiSensorChannelID is never empty when non-null, only a null lookup gives false
     * there. Every exit path calls MethodTrace.exit before returning, so enter and exit stay
     * paired.
     */
    override fun isSupportMultiSensorSyncPlay(): Boolean =
            let {
                MethodTrace.enter(29695)
                val channelIds = getMultiSensorChannelID() ?: intArrayOf()

                val isMultiSensorDevice = channelIds.isNotEmpty()
                val bean: ChannelBean? = device.getChannelBeanByID(getChannelID())
                // This branch applies only to NVRs that report custom IPC management and whose
                // current channel bean supports the multi-sensor capability. A missing bean fails
                // the == true test and falls through to the plain rule.
                if (isNVR() && isSupportCustomIpcManage() && bean?.isSupportNVRChannelMultiSensorCapability == true) {
                    //走自定义设备逻辑
                    val configuration = bean?.nvrChannelMultiSensorCapability
                            ?: run {
                                MethodTrace.exit(29695)
                                return@let false
                            }
                    // All three must hold: the ID list is non-empty and its size equals
                    // sensorCount, no channelGroup entry is negative, and every listed channel has
                    // an active bean. IDs [0, 1] with sensorCount 2, group [1, 2] and both
                    // channels active give true. Group [1, -1], or an inactive channel 1, gives
                    // false.
                    val support = (isMultiSensorDevice && (channelIds.size == configuration.sensorCount)
                            && configuration.channelGroup.all { it > -1 }
                            && channelIds.all { device.getChannelBeanByID(it)?.isActive ?: false })
                    MethodTrace.exit(29695)
                    return@let support
                }
                MethodTrace.exit(29695)
                return@let isMultiSensorDevice
            }

    override fun isSupportMultiTrans(): Boolean {
        MethodTrace.enter(29728)
        val supportMultiTrans = device.isSupportMultiTrans
        MethodTrace.exit(29728)
        return supportMultiTrans
    }

    override fun isSupportMusicPlay(): Boolean {
        MethodTrace.enter(29291)
        val supportMusicPlay = device.isSupportMusicPlay
        MethodTrace.exit(29291)
        return supportMusicPlay
    }

    override fun isSupportNeedReCalibrate(): Boolean {
        MethodTrace.enter(29234)
        val supportNeedReCalibrate = device.isSupportNeedReCalibrate
        MethodTrace.exit(29234)
        return supportNeedReCalibrate
    }

    /**
     * Page switching is offered for fisheye or dual-stitching devices, but never for a battery
     * doorbell, even one that has one of those flags.
     */
    override fun isSupportPageChange(): Boolean {
        MethodTrace.enter(29603)
        val support = (device.isSupportFishEye || device.isDualStitching) && !device.isBatteryDoorbell()
        MethodTrace.exit(29603)
        return support
    }

    override fun isSupportPanoramicTracking(): Boolean {
        MethodTrace.enter(29225)
        val supportPanoramicTracking = device.isSupportPanoramicTracking
        MethodTrace.exit(29225)
        return supportPanoramicTracking
    }

    override fun isSupportTalraVio(): Boolean {
        MethodTrace.enter(29323)
        val supportTalraVio = device.isSupportTalraVio
        MethodTrace.exit(29323)
        return supportTalraVio
    }

    override fun isSupportPeopleGallery(): Boolean {
        MethodTrace.enter(29319)
        val supportPeopleGallery = device.isSupportPeopleGallery
        MethodTrace.exit(29319)
        return supportPeopleGallery
    }

    override fun isSupportPeopleRecognitionAlbum(): Boolean {
        MethodTrace.enter(29879)
        val supportPeoplePhotoAlbum = device.peopleRecognitionCapability.isSupportPeoplePhotoAlbum
        MethodTrace.exit(29879)
        return supportPeoplePhotoAlbum
    }

    override fun isSupportPeopleVisitFollow(): Boolean {
        MethodTrace.enter(29332)
        val supportPeopleVisitFollow = device.isSupportPeopleVisitFollow()
        MethodTrace.exit(29332)
        return supportPeopleVisitFollow
    }

    override fun isSupportPetRecognition(): Boolean {
        MethodTrace.enter(29877)
        val supportPetRecognition = device.isSupportPetRecognition()
        MethodTrace.exit(29877)
        return supportPetRecognition
    }

    /**
     * Picks the flag the same way as isSupportCloudStorage, then also requires
     * hasPlaybackPermission for the channel. A shared device lacking the 2 bit therefore reports
     * no playback even when the hardware supports it.
     */
    override fun isSupportPlayback(channelID: Int): Boolean {
        MethodTrace.enter(29155)
        var support = if (isIPC() && !isSupportMultiSensor()) {
            device.isSupportPlayback
        } else {
            device.getChannelBeanByID(channelID)?.isSupportPlayback ?: false
        }
        support = support && hasPlaybackPermission(channelID)
        MethodTrace.exit(29155)
        return support
    }

    /**
     * Only IPCs can report AOV playback. The device-wide flag wins; otherwise any channel in the
     * sorted group with the flag is enough, so one capable sensor out of two suffices.
     * isSupportPlaybackLowFPS and isSupportPlaybackVD follow the same rule.
     */
    override fun isSupportPlaybackAOV(): Boolean {
        MethodTrace.enter(29065)
        var support = false
        if (isIPC()) {
            support =
                    if (device.isSupportPlaybackAOV) true else getSortedMultiSensorChannelIDs().any {
                        device.getChannelBeanByID(it)?.isSupportPlaybackAOV ?: false
                    }
        }
        MethodTrace.exit(29065)
        return support
    }

    override fun isSupportPlaybackLowFPS(): Boolean {
        MethodTrace.enter(29080)
        var support = false
        if (isIPC()) {
            support =
                    if (device.isSupportPlaybackLowFPS)
                        true
                    else
                        getSortedMultiSensorChannelIDs().any {
                            device.getChannelBeanByID(it)?.isSupportPlaybackLowFPS ?: false
                        }
        }
        MethodTrace.exit(29080)
        return support
    }

    /**
     * There are three branches by device kind. An NVR answers from the current channel bean's
     * human-detect event flag, and only when it supports the universal event type. A dual doorbell
     * on a real channel asks the channel -1 wrapper, giving false if that is null; at channel -1
     * it uses its own flag. Other single-sensor devices use their own flag, and multi-sensor ones
     * accept their own flag or any sorted channel with the flag.
     */
    override fun isSupportPlaybackPPD(): Boolean {
        MethodTrace.enter(29034)
        val support = if (device.isNVR()) {
            if (device.isSupportUniversalEventType) {
                val channelBean = device.getChannelBeanByID(channelId)
                channelBean?.isEventListSupportHumanDetect == true
            } else {
                false
            }
        } else {
            if (device.isDoorbellDualDevice()) {
                if (channelId != -1) {
                    getDevInfoService().getDeviceForDetailByUid(device.devID, -1, listType)?.isDevSupportPlaybackPPD() == true
                } else {
                    isDevSupportPlaybackPPD()
                }
            } else if (!device.isSupportMultiSensor) {
                isDevSupportPlaybackPPD()
            } else {
                //是多目设备
                if (isDevSupportPlaybackPPD().not()) {
                    getSortedMultiSensorChannelIDs().any {
                        device.getChannelBeanByID(it)?.isSupportPlaybackPPD == true
                    }
                } else {
                    true
                }
            }
        }

        MethodTrace.exit(29034)
        return support
    }

    override fun isSupportPlaybackPPR(): Boolean {
        MethodTrace.enter(29884)
        val supportPlaybackPPR = device.isSupportPlaybackPPR
        MethodTrace.exit(29884)
        return supportPlaybackPPR
    }

    override fun isSupportPlaybackPTR(): Boolean {
        MethodTrace.enter(29886)
        val supportPlaybackPTR = device.isSupportPlaybackPTR
        MethodTrace.exit(29886)
        return supportPlaybackPTR
    }

    /**
     * Multi-sensor devices take the answer from the channel -1 wrapper for the same devID and list
     * type, or false if none is found. Other devices use their own flag.
     */
    override fun isSupportPlaybackScale(): Boolean {
        MethodTrace.enter(29416)
        val support = if (isSupportMultiSensor()) {
            getDevInfoService().getDeviceForDetailByUid(getDevID(), -1, getListType())?.isDeviceSupportPlaybackScale() == true
        } else {
            isDeviceSupportPlaybackScale()
        }
        MethodTrace.exit(29416)
        return support
    }

    override fun isSupportPlaybackThumb(): Boolean {
        MethodTrace.enter(29119)
        val supportThumb = device.isSupportPlaybackThumb
        MethodTrace.exit(29119)
        return supportThumb
    }

    override fun isSupportPlaybackThumbPieces(): Boolean {
        MethodTrace.enter(29123)
        val piecesSupport = device.isSupportPlaybackThumbPieces
        MethodTrace.exit(29123)
        return piecesSupport
    }

    override fun isSupportPlaybackVD(): Boolean {
        MethodTrace.enter(29049)
        var support = false
        if (isIPC()) {
            support =
                    if (device.isSupportPlaybackVD)
                        true
                    else
                        getSortedMultiSensorChannelIDs().any {
                            device.getChannelBeanByID(it)?.isSupportPlaybackVD ?: false
                        }
        }
        MethodTrace.exit(29049)
        return support
    }

    override fun isSupportPlaybackVersion1_1(): Boolean {
        MethodTrace.enter(29122)
        val supportVersion1_1 = device.isSupportPlaybackVersion1_1
        MethodTrace.exit(29122)
        return supportVersion1_1
    }

    /**
     * Reads the same isSupportPrivacyProtection bean flag as isSupportPrivacyProtection below, so
     * both methods always agree.
     */
    override fun isSupportPrivacyCover(): Boolean {
        MethodTrace.enter(29117)
        val supportPrivacyProtection = device.isSupportPrivacyProtection
        MethodTrace.exit(29117)
        return supportPrivacyProtection
    }

    override fun isSupportPrivacyProtection(): Boolean {
        MethodTrace.enter(29565)
        val supportPrivacyProtection = device.isSupportPrivacyProtection
        MethodTrace.exit(29565)
        return supportPrivacyProtection
    }

    override fun isSupportRecordPlan(): Boolean {
        MethodTrace.enter(29335)
        val supportRecordPlan = device.isSupportRecordPlan
        MethodTrace.exit(29335)
        return supportRecordPlan
    }

    override fun isSupportScenceFlip(channelID: Int): Boolean {
        MethodTrace.enter(29239)
        val supportScenceFlip = device.isSupportScenceFlip(channelID)
        MethodTrace.exit(29239)
        return supportScenceFlip
    }

    override fun isSupportSecurityBulletin(): Boolean {
        MethodTrace.enter(29278)
        val supportSecurityBulletin = device.isSupportSecurityBulletin
        MethodTrace.exit(29278)
        return supportSecurityBulletin
    }

    override fun isSupportShare(): Boolean {
        MethodTrace.enter(28948)
        val supportShare = device.isSupportShare
        MethodTrace.exit(28948)
        return supportShare
    }

    override fun isSupportSingleStream(): Boolean {
        MethodTrace.enter(29629)
        val supportSingleStream = device.isSupportSingleStream
        MethodTrace.exit(29629)
        return supportSingleStream
    }

    override fun isSupportSmartCloudStorage(): Boolean {
        MethodTrace.enter(29143)
        val supportSmartCloudStorage = device.isSupportSmartCloudStorage()
        MethodTrace.exit(29143)
        return supportSmartCloudStorage
    }

    override fun isSupportSolarBattery(): Boolean {
        MethodTrace.enter(29846)
        val supportSolarBattery = device.isSupportSolarBattery()
        MethodTrace.exit(29846)
        return supportSolarBattery
    }

    override fun isSupportSpeakerVolume(): Boolean {
        MethodTrace.enter(29438)
        val supportSpeakerVolume = device.isSupportSpeakerVolume
        MethodTrace.exit(29438)
        return supportSpeakerVolume
    }

    override fun isSupportObvaZo(): Boolean {
        MethodTrace.enter(29218)
        val obvaZo = device.isSupportObvaZo
        MethodTrace.exit(29218)
        return obvaZo
    }

    /**
     * Returns the negation of the special display ratio flag, so every device without that flag
     * can switch scale mode.
     */
    override fun isSupportSwitchScaleMode(): Boolean {
        MethodTrace.enter(29590)
        val supportSwitchScaleMode = !device.isSpecialPlayerDisplayRatio()
        MethodTrace.exit(29590)
        return supportSwitchScaleMode
    }

    override fun isSupportThirdStream(): Boolean {
        MethodTrace.enter(29221)
        val supportThirdStream = device.isSupportThirdStream
        MethodTrace.exit(29221)
        return supportThirdStream
    }

    override fun isSupportThumbnailDownloadFlowControl(): Boolean {
        MethodTrace.enter(29125)
        val downloadFlowControl = device.isSupportThumbnailDownloadFlowControl
        MethodTrace.exit(29125)
        return downloadFlowControl
    }

    override fun isSupportTimeLapse(): Boolean {
        MethodTrace.enter(29283)
        val supportTimeLapse = device.isSupportTimeLapse
        MethodTrace.exit(29283)
        return supportTimeLapse
    }

    override fun isSupportVerificationChangePwd(): Boolean {
        MethodTrace.enter(29464)
        val changePwd = device.isSupportVerificationChangePwd
        MethodTrace.exit(29464)
        return changePwd
    }

    override fun isSupportVideoCall(): Boolean {
        MethodTrace.enter(29842)
        val supportVideoCall = device.isSupportVideoCall
        MethodTrace.exit(29842)
        return supportVideoCall
    }

    /**
     * Support is inferred from the bean offering at least one video code mode range; an empty
     * range list means unsupported.
     */
    override fun isSupportVideoCodeMode(): Boolean {
        MethodTrace.enter(29874)
        val supportVideoCode = device.videoCodeModeRangeList.isNotEmpty()
        MethodTrace.exit(29874)
        return supportVideoCode
    }

    /**
     * Parsed as (strict IPC OR (NVR channel AND channel supports function type 2)) AND not shared,
     * because && binds tighter than ||. A shared device never gets video settings, whatever its
     * type.
     */
    override fun isSupportVideoSetting(channelID: Int): Boolean {
        MethodTrace.enter(29255)
        val support = (isStrictIPCDevice() || isNVRChannelDevice() && device.isChannelSupport(
                channelID, 2)) && !isSharedDevice()
        MethodTrace.exit(29255)
        return support
    }

    override fun isSupportWiperCapability(): Boolean {
        MethodTrace.enter(29861)
        val supportWiperCapability = device.isSupportWiperCapability
        MethodTrace.exit(29861)
        return supportWiperCapability
    }

    override fun isUnsupportLinkagePlayback(): Boolean {
        MethodTrace.enter(29795)
        val unsupportLinkagePlayback = device.isUnsupportLinkagePlayback
        MethodTrace.exit(29795)
        return unsupportLinkagePlayback
    }

}
