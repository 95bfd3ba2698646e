/*
 * Adapts one device record, fixed to one channel and one id mode, to the DeviceForCloudStorage
 * interface that cloud-storage playback reads device facts through. Most members hand back a
 * single field or predicate of dev. A few combine several flags, look up per-channel data through
 * getChannelBeanByID with fallbacks, or ask the share and deposit services found through ARouter.
 * Most methods are wrapped in MethodTrace.enter/exit with a matching number, and they read the
 * result into a local first so that exit runs before return. The constructor values never change,
 * so repeated calls with the same device state give the same answers.
 */
package app.channel

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.ipc.R
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DeviceTimeLapseCapability
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

/**
 * dev supplies every device fact; channelId picks the channel for per-channel lookups and may be
 * negative, which getCloudChannelId and isDeviceHasAudioPermission clamp to 0; idMode 0 switches
 * on the camera-display doorbell check and the cloud-id choice.
 */
class DeviceCloudStorageAdapter(private val dev: DeviceBean, private val channelId: Int, private val idMode: Int): DeviceForCloudStorage {

    /**
     * Initializers run in declaration order, so this enter and the exit in the second init block
     * bracket construction. Building the lazy wrapper between them does not run its lambda.
     */
    init {
        MethodTrace.enter(28075)
    }

    /**
     * Only the Lazy wrapper is created here. The lambda runs on first read of shareService, once
     * per adapter under Kotlin's default synchronized lazy mode. If navigation yields null or
     * another type, the cast throws, and the next read tries again.
     */
    private val shareServiceLazy: Lazy<ShareService> = lazy {
        MethodTrace.enter(28055)
        MethodTrace.enter(28052)
        val service = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(28052)
        MethodTrace.exit(28055)
        service
    }

    init {
        MethodTrace.exit(28075)
    }

    /**
     * Every read goes through this getter, so each access is traced even after the service has
     * been resolved. Only isDeviceHasAudioPermission uses it; getDeviceStatusStrAndResId resolves
     * its own ShareService.
     */
    private val shareService: ShareService
        get() {
            MethodTrace.enter(28080)
            val value = shareServiceLazy.value
            MethodTrace.exit(28080)
            return value
        }

    /**
     * Returns 5 for doorbell-style devices and 0 for everything else, with no other value
     * possible.
     */
    override fun getAVSyncMode(): Int {
        MethodTrace.enter(28456)
        var avSyncMode = 0
        // Calls the adapter's own isBatteryDoorbell, so that method's trace also fires inside this
        // one.
        val isDoorbellMate = isBatteryDoorbell() || dev.isDoorbellMate()
        // The camera-display case counts only under idMode 0. A missing channel bean yields false,
        // so a camera-display device with an unknown channel still gets 0 unless the doorbell
        // check above holds.
        val cameraDisplayDoorbell = if (dev.isCameraDisplay() && idMode == 0) {
            dev.getChannelBeanByID(channelId)?.isBatteryDoorbellInCameraDisplay ?: false
        } else false
        // Either condition is enough. A battery doorbell that is also a camera display gets 5
        // whatever idMode is.
        if (isDoorbellMate || cameraDisplayDoorbell) {
            avSyncMode = 5
        }
        MethodTrace.exit(28456)
        return avSyncMode
    }

    override fun getAlias(): String {
        MethodTrace.enter(28174)
        val alias = dev.alias
        MethodTrace.exit(28174)
        return alias
    }

    /**
     * Looks up the channel given by the parameter, not the adapter's own channelId. An unknown
     * channel gives "".
     */
    override fun getChannelAlias(channelId: Int): String {
        MethodTrace.enter(28206)
        val alias = dev.getChannelBeanByID(channelId)?.alias ?: ""
        MethodTrace.exit(28206)
        return alias
    }

    override fun getChannelId(): Int {
        return channelId
    }

    /**
     * Joins the device alias and the channel alias, with every "-" in the channel alias turned
     * into ": ".
     */
    override fun getChannelName(): String {
        MethodTrace.enter(28197)
        // Example: device alias "Garage" and channel alias "Cam-1" give "Garage Cam: 1". With no
        // bean for channelId the result is the device alias alone, with no trailing space.
        val channelName = dev.getChannelBeanByID(channelId)?.run {
            dev.alias + " " + Regex("-").replace(this.alias, ": ")
        } ?: dev.alias
        MethodTrace.exit(28197)
        return channelName
    }

    /**
     * Maps negative channel ids to 0 and leaves others unchanged: -1 gives 0, 3 gives 3.
     */
    override fun getCloudChannelId(): Int {
        return if (channelId < 0) 0 else channelId
    }

    /**
     * Used by getDeviceStatusStrAndResId for the share-name lookup, so that lookup follows idMode.
     * The deposit lookups there use dev.cloudDeviceID directly.
     */
    override fun getCloudDeviceId(): String {
        MethodTrace.enter(28099)
        // idMode 0 identifies the device by its cloud device id, any other mode by its MAC
        val deviceId = if (idMode == 0) {
            dev.cloudDeviceID
        } else {
            dev.mac
        }
        MethodTrace.exit(28099)
        return deviceId
    }

    override fun getContactRecordID(): String {
        MethodTrace.enter(28473)
        val contactRecordID = dev.contactRecordID
        MethodTrace.exit(28473)
        return contactRecordID
    }

    /**
     * NVR and multi-sensor devices keep covers per channel, so those use the channel bean; any
     * other device uses the device-level cover.
     */
    override fun getCoverUri(): String {
        MethodTrace.enter(28292)
        // Unlike getDeviceName, a missing channel bean here gives "" rather than falling back to
        // the device's own value.
        val coverUri =  if (dev.isNVR() || dev.isSupportMultiSensor) {
            dev.getChannelBeanByID(channelId)?.coverUri ?: ""
        } else {
            dev.coverUri
        }
        MethodTrace.exit(28292)
        return coverUri
    }

    override fun getDevID(): String {
        MethodTrace.enter(28113)
        val devID = dev.devID
        MethodTrace.exit(28113)
        return devID
    }

    override fun getDeviceID(): Long {
        MethodTrace.enter(28096)
        val deviceId = dev.deviceID
        MethodTrace.exit(28096)
        return deviceId
    }

    override fun getDeviceMac(): String {
        MethodTrace.enter(28098)
        val mac = dev.mac
        MethodTrace.exit(28098)
        return mac
    }

    /**
     * A plain IPC without multi-sensor support is named by its device alias. Everything else uses
     * the channel alias and falls back to the device alias when the channel is unknown.
     */
    override fun getDeviceName(): String {
        MethodTrace.enter(28216)
        // Calls the adapter's isSupportMultiSensor rather than the dev field, so that method's
        // trace is recorded too.
        val deviceName = if (dev.isIPC() && !isSupportMultiSensor()) {
            dev.alias
        } else {
            dev.getChannelBeanByID(channelId)?.alias ?: dev.alias
        }
        MethodTrace.exit(28216)
        return deviceName
    }

    /**
     * Builds the status line and icon from a fixed precedence: deposit received from others, then
     * this device's own deposit, then a share received from others, then active sharing. The first
     * match wins, and a pair of "" and 0 means nothing applies.
     */
    override fun getDeviceStatusStrAndResId(): Pair<String, Int> {
        MethodTrace.enter(28283)
        // Resolved through ARouter on every call, not cached like shareService.
        val depositService = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        // A charging station deposited from others skips this branch and is judged by the
        // own-deposit and share checks below. A missing deposit record still shows the hint, with
        // an empty owner account.
        val pair = if (isDepositFromOthers() && !dev.isChargingStation()) {
            BaseApplication.app.getString(R.string.deposit_deviceList_deposit_from_hint, depositService.findDepositDevice(dev.cloudDeviceID)?.ownerAccount ?: "") to R.drawable.entrust_normal
        } else {
            // Only reached when the device is not deposited from others, or is a charging station.
            if (depositService.hasDeposit(dev.cloudDeviceID)) {
                val depositDevice = depositService.getDepositDevice(dev.cloudDeviceID)
                // An empty or null deposit account switches the hint to the deposit code. For a
                // charging station this check fails, so it takes the account hint even when the
                // account is empty.
                if (TextUtils.isEmpty(depositDevice?.depositAccount) && !dev.isChargingStation()) {
                    BaseApplication.app.getString(R.string.deposit_deviceList_deposi_accountb_hint, depositDevice?.depositCode ?: "") to R.drawable.entrust_normal
                } else {
                    BaseApplication.app.getString(R.string.deposit_deviceList_deposi_account_hint, depositDevice?.depositAccount) to R.drawable.entrust_normal
                }
            } else {
                // Shares are checked only when no deposit exists, so a deposited device never
                // shows share status.
                if (dev.isShareFromOthers()) {
                    // Looks up the display name with getCloudDeviceId and getCloudChannelId, so
                    // idMode and the 0-clamp for negative channels decide which share record is
                    // used. An empty name suppresses both text and icon.
                    val shareName = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService).getShareDisplayName(getCloudDeviceId(), getCloudChannelId(), false)
                    if (shareName.isNotEmpty()) {
                        BaseApplication.app.getString(R.string.device_list_share_from_hint, shareName) to R.drawable.device_label_share_in
                    } else {
                        "" to 0
                    }
                } else if (dev.isSharing()){
                    // Sharing shows text but passes 0 in place of a drawable.
                    BaseApplication.app.getString(R.string.device_list_device_status_sharing) to 0
                } else {
                    "" to 0
                }
            }
        }
        MethodTrace.exit(28283)
        return pair
    }

    override fun getFamilyFaceMaxNum(): Int {
        MethodTrace.enter(28304)
        val familyFaceMaxNum = dev.pelriNixMaxFamilyFaceNum
        MethodTrace.exit(28304)
        return familyFaceMaxNum
    }

    override fun getFishEyeCircleCenterY(): Float {
        MethodTrace.enter(28322)
        val y = dev.fishEyeCircleCenterY
        MethodTrace.exit(28322)
        return y
    }

    override fun getFishEyeCirlceCenterX(): Float {
        MethodTrace.enter(28318)
        val x = dev.fishEyeCirlceCenterX
        MethodTrace.exit(28318)
        return x
    }

    override fun getFishEyeInvalidPixelRatio(): Float {
        MethodTrace.enter(28316)
        val ratio = dev.fishEyeInvalidPixelRatio
        MethodTrace.exit(28316)
        return ratio
    }

    override fun getFishEyeRadius(): Float {
        MethodTrace.enter(28326)
        val radius = dev.fishEyeRadius
        MethodTrace.exit(28326)
        return radius
    }

    override fun getFocusPeopleLimitNum(): Int {
        MethodTrace.enter(28485)
        val focusPeopleLimitNum = dev.peopleRecognitionCapability.focusPeopleNum
        MethodTrace.exit(28485)
        return focusPeopleLimitNum
    }

    override fun getFocusPetLimitNum(): Int {
        MethodTrace.enter(28484)
        val focusPetLimitNum = dev.petDetectionCapability.focusPetNum
        MethodTrace.exit(28484)
        return focusPetLimitNum
    }

    override fun getImageSwitchFlipType(): Int {
        MethodTrace.enter(28092)
        val imageSwitchFlipType = dev.imageSwitchFlipType
        MethodTrace.exit(28092)
        return imageSwitchFlipType
    }

    override fun getImageSwitchRotateType(): Int {
        MethodTrace.enter(28094)
        val imageSwitchRotateType = dev.imageSwitchRotateType
        MethodTrace.exit(28094)
        return imageSwitchRotateType
    }

    override fun getLowPowerCapability(): DeviceLowPowerCapability {
        MethodTrace.enter(28389)
        val capability = dev.lowPowerCapability
        MethodTrace.exit(28389)
        return capability
    }

    override fun getModel(): String {
        MethodTrace.enter(28402)
        val model = dev.model
        MethodTrace.exit(28402)
        return model
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(28407)
        val heightWidthRatio = dev.playerHeightWidthRatio
        MethodTrace.exit(28407)
        return heightWidthRatio
    }

    override fun getScreenDisplayRatioStr(): String {
        MethodTrace.enter(28411)
        val screenDisplayRatioStr = dev.screenDisplayRatioStr
        MethodTrace.exit(28411)
        return screenDisplayRatioStr
    }

    override fun getSensorRotateType(): Int {
        MethodTrace.enter(28387)
        val sensorRotateType = dev.sensorRotateType
        MethodTrace.exit(28387)
        return sensorRotateType
    }

    override fun getSubType(): Int {
        MethodTrace.enter(28145)
        val subType = dev.subType
        MethodTrace.exit(28145)
        return subType
    }

    override fun getTimeLapseCapability(): DeviceTimeLapseCapability {
        MethodTrace.enter(28385)
        val timeLapseCapability = dev.timeLapseCapability
        MethodTrace.exit(28385)
        return timeLapseCapability
    }

    /**
     * Reads the same capability object that getTimeLapseCapability returns, so the two always
     * agree; the minimum below does the same.
     */
    override fun getTimeLapseFilmMaxNum(): Int {
        MethodTrace.enter(28379)
        val timeLapseFilmMaxNum = dev.timeLapseCapability.filmNumMax
        MethodTrace.exit(28379)
        return timeLapseFilmMaxNum
    }

    override fun getTimeLapseFilmMinNum(): Int {
        MethodTrace.enter(28376)
        val timeLapseFilmMinNum = dev.timeLapseCapability.filmNumMin
        MethodTrace.exit(28376)
        return timeLapseFilmMinNum
    }

    override fun getType(): Int {
        MethodTrace.enter(28142)
        val type = dev.type
        MethodTrace.exit(28142)
        return type
    }

    /**
     * Taken from the same lowPowerCapability that getLowPowerCapability exposes.
     */
    override fun getWakeupTime(): Int {
        MethodTrace.enter(28427)
        val wakeupTime = dev.lowPowerCapability.wakeUpTime
        MethodTrace.exit(28427)
        return wakeupTime
    }

    /**
     * Reports battery-doorbell status through the adapter's own isBatteryDoorbell, so both traces
     * are recorded.
     */
    override fun hasPermanentCloudStorage(): Boolean {
        MethodTrace.enter(28346)
        val batteryDoorbell = isBatteryDoorbell()
        MethodTrace.exit(28346)
        return batteryDoorbell
    }

    override fun isAIDevice(): Boolean {
        MethodTrace.enter(28343)
        val isAIDevice = dev.isAIDevice()
        MethodTrace.exit(28343)
        return isAIDevice
    }

    override fun isBatteryDoorbell(): Boolean {
        MethodTrace.enter(28330)
        val isBatteryDoorbell = dev.isBatteryDoorbell()
        MethodTrace.exit(28330)
        return isBatteryDoorbell
    }

    override fun isCloudPelriNixEnabled(): Boolean {
        MethodTrace.enter(28130)
        val cloudPelriNixEnabled = dev.isCloudPelriNixEnabled
        MethodTrace.exit(28130)
        return cloudPelriNixEnabled
    }

    override fun isCorridorVertical(): Boolean {
        MethodTrace.enter(28090)
        val corridorVertical = dev.isCorridorVertical()
        MethodTrace.exit(28090)
        return corridorVertical
    }

    override fun isDepositFromOthers(): Boolean {
        MethodTrace.enter(28085)
        val depositFromOthers = dev.isDepositFromOthers()
        MethodTrace.exit(28085)
        return depositFromOthers
    }

    /**
     * Only devices shared from VMS are checked against share permissions. Every other device
     * reports true without asking the share service.
     */
    override fun isDeviceHasAudioPermission(): Boolean {
        MethodTrace.enter(28365)
        // The channel is clamped with coerceAtLeast(0), so -1 is sent as 0. The device is always
        // looked up by dev.cloudDeviceID, whatever idMode is. Example: a status of 0x21 masked
        // with 0x20 gives 0x20, so the result is true; a status of 0x01 gives 0, so the result is
        // false.
        val audioPermissionVMS = if (dev.isShareFromVMS) {
                // bit 0x20 of the share permissions grants audio
                (shareService.getShareStatus(dev.cloudDeviceID, channelId.coerceAtLeast(0), false) and 0x20) == 0x20
        } else true
        MethodTrace.exit(28365)
        return audioPermissionVMS
    }

    /**
     * Reads the same field as isSupportPlayback.
     */
    override fun isDeviceSupportPlayback(): Boolean {
        MethodTrace.enter(28141)
        val canPlayback = dev.isSupportPlayback
        MethodTrace.exit(28141)
        return canPlayback
    }

    /**
     * All three conditions must hold, and they are checked left to right. The online check is
     * device-level and takes no channel, unlike isOnline.
     */
    override fun isDeviceWakeUpEnable(): Boolean {
        MethodTrace.enter(28467)
        // A low-power device that is offline or lacks wake-up support gives false. isSupportWakeup
        // reads only the wake-up flag.
        val isWakeupDevice = dev.isSupportLowPower && dev.isOnline && dev.lowPowerCapability.wakeUpSupport
        MethodTrace.exit(28467)
        return isWakeupDevice
    }

    override fun isDoorbell(): Boolean {
        MethodTrace.enter(28334)
        val isDoorbell = dev.isDoorBell()
        MethodTrace.exit(28334)
        return isDoorbell
    }

    override fun isDoorbellDevice(): Boolean {
        MethodTrace.enter(28336)
        val isDoorbellDevice = dev.isDoorbellDevice()
        MethodTrace.exit(28336)
        return isDoorbellDevice
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(28435)
        val isDoorbellDualDevice = dev.isDoorbellDualDevice()
        MethodTrace.exit(28435)
        return isDoorbellDualDevice
    }

    override fun isDualStitchingDevice(): Boolean {
        MethodTrace.enter(28301)
        val isDualStitchingDevice = dev.isDualStitching
        MethodTrace.exit(28301)
        return isDualStitchingDevice
    }

    override fun isPelriNixEnabled(): Boolean {
        MethodTrace.enter(28132)
        val isPelriNixEnabled = dev.isPelriNixEnabled
        MethodTrace.exit(28132)
        return isPelriNixEnabled
    }

    override fun isFishEyeCenterCalibration(): Boolean {
        MethodTrace.enter(28310)
        val isFishEyeCenterCalibration = dev.isFishEyeCenterCalibration
        MethodTrace.exit(28310)
        return isFishEyeCenterCalibration
    }

    override fun isFishEyeCircle(): Boolean {
        MethodTrace.enter(28309)
        val isFishEyeCircle = dev.isFishEyeCircle
        MethodTrace.exit(28309)
        return isFishEyeCircle
    }

    override fun isMultiSensorStrictIPC(): Boolean {
        MethodTrace.enter(28470)
        val isMultiSensorStrictIpc = dev.isMultiSensorStrictIPC()
        MethodTrace.exit(28470)
        return isMultiSensorStrictIpc
    }

    override fun isNVR(): Boolean {
        MethodTrace.enter(28168)
        val isNVR = dev.isNVR()
        MethodTrace.exit(28168)
        return isNVR
    }

    override fun isNeedSensorRotate(): Boolean {
        MethodTrace.enter(28386)
        val isNeedSensorRotate = dev.isNeedSensorRotate()
        MethodTrace.exit(28386)
        return isNeedSensorRotate
    }

    /**
     * Online state is asked for this adapter's channel, so one device can report different states
     * per channel.
     */
    override fun isOnline(): Boolean {
        MethodTrace.enter(28165)
        val isOnline = dev.isOnline(channelId)
        MethodTrace.exit(28165)
        return isOnline
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.enter(28391)
        val onlySupport4To3Ratio = dev.isOnlySupport4To3Ratio
        MethodTrace.exit(28391)
        return onlySupport4To3Ratio
    }

    /**
     * Returns the same dev.isOthers() as isOthers; only the trace number differs.
     */
    override fun isOtherDevice(): Boolean {
        MethodTrace.enter(28152)
        val isOtherDevice = dev.isOthers()
        MethodTrace.exit(28152)
        return isOtherDevice
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(28084)
        val isOthers = dev.isOthers()
        MethodTrace.exit(28084)
        return isOthers
    }

    override fun isPeopleGalleryEnabled(): Boolean {
        MethodTrace.enter(28149)
        val enabled = dev.isPeopleGalleryEnabled
        MethodTrace.exit(28149)
        return enabled
    }

    override fun isRecordPlanEnable(): Boolean {
        MethodTrace.enter(28146)
        val isEnable = dev.isRecordPlanEnable
        MethodTrace.exit(28146)
        return isEnable
    }

    override fun isShareFromOthers(): Boolean {
        MethodTrace.enter(28155)
        val isShareFromOthers = dev.isShareFromOthers()
        MethodTrace.exit(28155)
        return isShareFromOthers
    }

    override fun isShareFromVMS(): Boolean {
        MethodTrace.enter(28357)
        val isShareFromVMS = dev.isShareFromVMS
        MethodTrace.exit(28357)
        return isShareFromVMS
    }

    override fun isSmartLock(): Boolean {
        MethodTrace.enter(28339)
        val isSmartLock = dev.isSmartLock()
        MethodTrace.exit(28339)
        return isSmartLock
    }

    override fun isSpecialPlayerDisplayRatio(): Boolean {
        MethodTrace.enter(28416)
        val specialPlayerDisplayRatio = dev.isSpecialPlayerDisplayRatio()
        MethodTrace.exit(28416)
        return specialPlayerDisplayRatio
    }

    override fun isSpyholeDoorbell(): Boolean {
        MethodTrace.enter(28432)
        val isSpyholeDoorbell = dev.isSpyholeDoorbell()
        MethodTrace.exit(28432)
        return isSpyholeDoorbell
    }

    override fun isStitchingDevice(): Boolean {
        MethodTrace.enter(28299)
        val isStitchingDevice = dev.isStitching
        MethodTrace.exit(28299)
        return isStitchingDevice
    }

    override fun isStream3to4Ratio(): Boolean {
        MethodTrace.enter(28397)
        val stream3to4Ratio = dev.isStream3to4Ratio()
        MethodTrace.exit(28397)
        return stream3to4Ratio
    }

    override fun isStream9To16Ratio(): Boolean {
        MethodTrace.enter(28395)
        val stream9To16Ratio = dev.isStream9to16Ratio()
        MethodTrace.exit(28395)
        return stream9To16Ratio
    }

    override fun isStreamVertical(): Boolean {
        MethodTrace.enter(28400)
        val streamVertical = dev.isStreamVertical()
        MethodTrace.exit(28400)
        return streamVertical
    }

    override fun isStrictIPCDevice(): Boolean {
        MethodTrace.enter(28161)
        val strictIPCDevice = dev.isStrictIPCDevice()
        MethodTrace.exit(28161)
        return strictIPCDevice
    }

    override fun isStrictNVRDevice(): Boolean {
        MethodTrace.enter(28163)
        val strictNVRDevice = dev.isStrictNVRDevice()
        MethodTrace.exit(28163)
        return strictNVRDevice
    }

    /**
     * Doorbell AI support is enough on its own. IPC AI support counts only when the storage
     * context reports the cloud service ready.
     */
    override fun isSupportAIAnalysisInAccount(): Boolean {
        MethodTrace.enter(28480)
        // Because || short-circuits, the storage service is queried only when the doorbell check
        // is false.
        val ai = dev.isSupportAIAnalysisForDoorbell() || (TPDeviceInfoStorageContext.getService().isCloudServiceReady() && dev.isSupportAIAnalysisForIPC())
        MethodTrace.exit(28480)
        return ai
    }

    override fun isSupportBatteryCapability(): Boolean {
        MethodTrace.enter(28371)
        val supportBatteryCapability = dev.isSupportBatteryCapability
        MethodTrace.exit(28371)
        return supportBatteryCapability
    }

    override fun isSupportCloudContinuousRecord(): Boolean {
        MethodTrace.enter(28405)
        val supportCloudContinuousRecord = dev.isSupportCloudContinuousRecord
        MethodTrace.exit(28405)
        return supportCloudContinuousRecord
    }

    override fun isSupportCloudPelriNix(): Boolean {
        MethodTrace.enter(28118)
        val supportCloudPelriNix = dev.isSupportCloudPelriNix
        MethodTrace.exit(28118)
        return supportCloudPelriNix
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(28107)
        val supportCloudStorage = dev.isSupportCloudStorage
        MethodTrace.exit(28107)
        return supportCloudStorage
    }

    override fun isSupportCloudStorageRules(): Boolean {
        MethodTrace.enter(28419)
        val supportCloudStorageRules = dev.isSupportCloudStorageRules
        MethodTrace.exit(28419)
        return supportCloudStorageRules
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(28087)
        val supportCorridor = dev.isSupportCorridor
        MethodTrace.exit(28087)
        return supportCorridor
    }

    override fun isSupportFaceCapture(): Boolean {
        MethodTrace.enter(28125)
        val supportFaceCapture = dev.isSupportFaceCapture
        MethodTrace.exit(28125)
        return supportFaceCapture
    }

    override fun isSupportPelriNix(): Boolean {
        MethodTrace.enter(28123)
        val supportPelriNix = dev.isSupportPelriNix
        MethodTrace.exit(28123)
        return supportPelriNix
    }

    override fun isSupportFamilyFaceMaxNum(): Boolean {
        MethodTrace.enter(28122)
        val supportFamilyFaceMaxNum = dev.isSupportFamilyFaceMaxNum
        MethodTrace.exit(28122)
        return supportFamilyFaceMaxNum
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(28081)
        val supportFishEye = dev.isSupportFishEye
        MethodTrace.exit(28081)
        return supportFishEye
    }

    override fun isSupportLocalStorage(): Boolean {
        MethodTrace.enter(28430)
        val supportLocalStorage = dev.isSupportLocalStorage
        MethodTrace.exit(28430)
        return supportLocalStorage
    }

    override fun isSupportMeshCall(): Boolean {
        MethodTrace.enter(28349)
        val isSupportMeshCall = dev.isSupportMeshCall
        MethodTrace.exit(28349)
        return isSupportMeshCall
    }

    override fun isSupportMeshCallTriggerByButton(): Boolean {
        MethodTrace.enter(28355)
        val supportMeshCallTriggerByButton = dev.isSupportMeshCallTriggerByButton
        MethodTrace.exit(28355)
        return supportMeshCallTriggerByButton
    }

    override fun isSupportMultiSensor(): Boolean {
        MethodTrace.enter(28171)
        val isSupportMultiSensor = dev.isSupportMultiSensor
        MethodTrace.exit(28171)
        return isSupportMultiSensor
    }

    override fun isSupportTalraVio(): Boolean {
        MethodTrace.enter(28136)
        val supportTalraVio = dev.isSupportTalraVio
        MethodTrace.exit(28136)
        return supportTalraVio
    }

    override fun isSupportPeopleGallery(): Boolean {
        MethodTrace.enter(28135)
        val supportPeopleGallery = dev.isSupportPeopleGallery
        MethodTrace.exit(28135)
        return supportPeopleGallery
    }

    override fun isSupportPeopleVisitFollow(): Boolean {
        MethodTrace.enter(28128)
        val supportPeopleVisitFollow = dev.isSupportPeopleVisitFollow()
        MethodTrace.exit(28128)
        return supportPeopleVisitFollow
    }

    override fun isSupportPlayback(): Boolean {
        MethodTrace.enter(28296)
        val supportPlayback = dev.isSupportPlayback
        MethodTrace.exit(28296)
        return supportPlayback
    }

    override fun isSupportPrivacyCover(): Boolean {
        MethodTrace.enter(28369)
        val support = dev.isSupportPrivacyProtection
        MethodTrace.exit(28369)
        return support
    }

    override fun isSupportSmartCloudStorage(): Boolean {
        MethodTrace.enter(28110)
        val isSupportSmartCloudStorage = dev.isSupportSmartCloudStorage()
        MethodTrace.exit(28110)
        return isSupportSmartCloudStorage
    }

    /**
     * Scale switching is offered only when the device has neither a special player display ratio
     * nor a vertical corridor view. If either holds, the result is false.
     */
    override fun isSupportSwitchScaleMode(): Boolean {
        MethodTrace.enter(28460)
        val isSupportSwitchScaleMode = !dev.isSpecialPlayerDisplayRatio() && !dev.isCorridorVertical()
        MethodTrace.exit(28460)
        return isSupportSwitchScaleMode
    }

    override fun isSupportTimeLapse(): Boolean {
        MethodTrace.enter(28382)
        val isSupport = dev.isSupportTimeLapse
        MethodTrace.exit(28382)
        return isSupport
    }

    override fun isSupportTimeMiniature(): Boolean {
        MethodTrace.enter(28437)
        val isSupport = dev.isSupportTimeMiniature
        MethodTrace.exit(28437)
        return isSupport
    }

    override fun isSupportVideoCall(): Boolean {
        MethodTrace.enter(28353)
        val supportVideoCall = dev.isSupportVideoCall
        MethodTrace.exit(28353)
        return supportVideoCall
    }

    /**
     * Unlike isDeviceWakeUpEnable, this ignores online state and low-power support and reads only
     * the capability flag.
     */
    override fun isSupportWakeup(): Boolean {
        MethodTrace.enter(28422)
        val isSupportWakeup = dev.lowPowerCapability.wakeUpSupport
        MethodTrace.exit(28422)
        return isSupportWakeup
    }


}
