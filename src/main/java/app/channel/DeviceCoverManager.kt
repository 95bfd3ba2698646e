/*
 * Presents one device record, together with a selected channel and a list type, as the DeviceInfo
 * view. Each query is answered either straight from the DeviceBean or from the bean of the
 * selected or given channel. For shared or entrusted devices, capability answers are narrowed
 * further by the share and deposit services. Those services are looked up through ARouter on first
 * use and cached in lazy fields. Multi-sensor queries build small/large channel ID pairs from the
 * channel list, the NVR channel group or the stitch IDs, and getMultiSensorChannelPair picks which
 * source applies. Most members open a MethodTrace section with their own ID and close it on every
 * return path, so any new early return needs a matching end call.
 */
package app.channel

import app.devicehelper.UiHelper
import app.deviceinfo.DeviceInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.tplibcomm.bean.BackendStitchCapability
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.videoplayexportmodule.router.DeviceInfoServiceForVideoPlay
import tracelog.MethodTrace

/**
 * Implementation of [DeviceInfo] backed by a [DeviceBean] and one of its channels.
 */
class DeviceCoverManager(dev: DeviceBean, id: Int, type: Int) : DeviceInfo {
    /**
     * List type
     */
    private val listTypeValue: Int

    /**
     * Every device-level answer reads from this bean at call time; none of the results are cached
     * in this class.
     */
    private val device: DeviceBean

    /**
     * Device channel ID
     */
    private val channelId: Int
    /**
     * Resolved through the /Share/ShareService route only on first access and reused afterwards;
     * the hard cast throws if the route does not yield a ShareService.
     */
    private val shareServiceLazy: Lazy<ShareService> = lazy {
        MethodTrace.begin(37407)
        val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.end(37407)
        shareService
    }
    private val deviceInfoServiceLazy: Lazy<DeviceInfoServiceForVideoPlay> = lazy {
        MethodTrace.begin(37392)
        val deviceInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForVideoPlay")
            .navigation() as DeviceInfoServiceForVideoPlay
        MethodTrace.end(37392)
        deviceInfoService
    }
    /**
     * Same lazy lookup for the deposit service, which the entrusted-device checks in
     * isSupportNetworkSpeaker and isPlaybackAvailable consult.
     */
    private val depositServiceLazy: Lazy<DepositService> = lazy {
        MethodTrace.begin(37379)
        val depositService = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        MethodTrace.end(37379)
        depositService
    }

    /**
     * The three constructor values are stored unchanged. A channel ID of -1 is kept as is, and
     * isNvrChannelValid and the doorbell-mate branch treat it as no channel selected.
     */
    init {
        MethodTrace.begin(37464)
        this.device = dev
        channelId = id
        listTypeValue = type
        MethodTrace.end(37464)
    }

    /**
     * Public accessor for the lazily resolved share service; the first read triggers the ARouter
     * lookup, later reads reuse the cached instance.
     */
    val shareService: ShareService
        get() {
            MethodTrace.begin(37468)
            val value = shareServiceLazy.value
            MethodTrace.end(37468)
            return value
        }

    val depositService: DepositService
        get() {
            MethodTrace.begin(37477)
            val value = depositServiceLazy.value
            MethodTrace.end(37477)
            return value
        }

    /**
     * True only for an NVR with a real channel selected; for example, an NVR with channelId -1
     * gives false. isDeviceSupportMotorByPtzCapability uses this before its recalibration check.
     */
    fun isNvrChannelValid(): Boolean {
        MethodTrace.begin(37807)
        val isNvrDeviceType = device.isNVR()
        val channelIdValid = channelId != -1
        val isValid = isNvrDeviceType && channelIdValid
        MethodTrace.end(37807)
        return isValid
    }

    open override val channelCount: Int get() {
        MethodTrace.begin(37503)
        val channelCount = device.channelListSize
        MethodTrace.end(37503)
        return channelCount
    }

    /**
     * List type 0 identifies the device by its cloud ID, and any other list type falls back to the
     * MAC. Callers therefore get different identifier kinds depending on the list the item came
     * from.
     */
    open override val cloudDeviceID: String? get() {
        MethodTrace.begin(37488)
        val deviceId = if (listType == 0) {
            device.cloudDeviceID
        } else {
            device.mac
        }
        MethodTrace.end(37488)
        return deviceId
    }

    open override val defaultQuality: Int get() {
        MethodTrace.begin(37553)
        val defaultQuality = device.defaultQuality
        MethodTrace.end(37553)
        return defaultQuality
    }

    open override val devID: String? get() {
        MethodTrace.begin(37498)
        val devID = device.devID
        MethodTrace.end(37498)
        return devID
    }

    open override val deviceID: Long get() {
        MethodTrace.begin(37815)
        val deviceID = device.deviceID
        MethodTrace.end(37815)
        return deviceID
    }

    /**
     * For a type 1 device the subtype comes from the device bound to the selected channel, or -1
     * when that channel is not in the list. Every other device type reports the device's own
     * subtype.
     */
    open override val deviceSubType: Int get() {
        MethodTrace.begin(37543)
        val deviceSubtype: Int
        if (device.type == 1) {
            val channelBean = device.getChannelBeanByID(channelId)
            deviceSubtype = channelBean?.channelBindedDevSubType ?: -1
        } else {
            deviceSubtype = device.subType
        }
        MethodTrace.end(37543)
        return deviceSubtype
    }

    fun getDeviceType(): Int {
        MethodTrace.begin(37810)
        val deviceType = device.type
        MethodTrace.end(37810)
        return deviceType
    }

    open override val deviceVoiceCallMode: Int get() {
        MethodTrace.begin(37914)
        val deviceVoiceCallMode = device.voiceCallMode
        MethodTrace.end(37914)
        return deviceVoiceCallMode
    }

    open override val fishEyeCircleCenterY: Float get() {
        MethodTrace.begin(37907)
        val fishEyeCircleCenterY = device.fishEyeCircleCenterY
        MethodTrace.end(37907)
        return fishEyeCircleCenterY
    }

    open override val fishEyeCirlceCenterX: Float get() {
        MethodTrace.begin(37906)
        val fishEyeCenterX = device.fishEyeCirlceCenterX
        MethodTrace.end(37906)
        return fishEyeCenterX
    }

    open override val fishEyeInvalidPixelRatio: Float get() {
        MethodTrace.begin(37904)
        val fishEyeInvalidPixelRatio = device.fishEyeInvalidPixelRatio
        MethodTrace.end(37904)
        return fishEyeInvalidPixelRatio
    }

    open override val fishEyeRadius: Float get() {
        MethodTrace.begin(37911)
        val fishEyeRadius = device.fishEyeRadius
        MethodTrace.end(37911)
        return fishEyeRadius
    }

    /**
     * One of the few getters without a trace section. List type 0 selects the cloud ID, enables
     * the share-owner lookup and picks the network speaker rules.
     */
    override val listType: Int get() {
        return listTypeValue
    }

    open override val mac: String? get() {
        MethodTrace.begin(37495)
        val mac = device.mac
        MethodTrace.end(37495)
        return mac
    }

    open override val maxChannelNumber: Int get() {
        MethodTrace.begin(39010)
        val maxChannelNumber = device.maxChannelNumber
        MethodTrace.end(39010)
        return maxChannelNumber
    }

    /**
     * Flattens the small/large pair into one array with the small IDs first; for example ([3],
     * [5]) becomes [3, 5], and no pair gives null.
     */
    open override val multiSensorChannelID: IntArray? get() {
        MethodTrace.begin(38225)
        val multiSensorChannelPair = getMultiSensorChannelPair()
        val multiSensorID = if (multiSensorChannelPair == null) null else
            multiSensorChannelPair.first + multiSensorChannelPair.second
        MethodTrace.end(38225)
        return multiSensorID
    }

    /**
     * Chooses the source of the small/large split in a fixed order: doorbell mate first, then NVR,
     * then a two-channel device, then sensor types over the whole channel list.
     */
    override fun getMultiSensorChannelPair(): Pair<IntArray, IntArray>? {
        MethodTrace.begin(38096)
        // A device that is neither multi-sensor nor a doorbell mate, or one with an empty channel
        // list, has nothing to split.
        if ((!device.isSupportMultiSensor && !device.isDoorbellMate()) || device.channelListSize == 0) {
            MethodTrace.end(38096)
            return null
        }
        var ids: IntArray? = null
        if (device.isDoorbellMate()) {
            // A doorbell mate needs a selected channel and exactly two sensor IDs; for example [7,
            // 9] becomes small [7] and large [9], and any other length gives null.
            if (channelId == -1) {
                MethodTrace.end(38096)
                return null
            }
            val sensorId = getChannelSensorIdList(channelId)
            if (sensorId == null || sensorId.size != 2) {
                MethodTrace.end(38096)
                return null
            }
            val smallIds = intArrayOf(sensorId[0])
            val largeIds = intArrayOf(sensorId[1])
            val idPair = Pair(smallIds, largeIds)
            MethodTrace.end(38096)
            return idPair
        }
        // Despite its name this holds a channel count. It is the actual shared channel number for
        // devices shared from others, otherwise the local list size.
        val isDeviceNotOthers = if (device.isShareFromOthers()) {
            device.shareDeviceActualChannelNum
        } else {
            device.channelListSize
        }
        val isDualSensor = isDeviceNotOthers == 2
        // NVRs delegate to the group-based pair before the count is used, so the two-channel rule
        // below never applies to them.
        if (device.isNVR()) {
            val nvrPair = nvrMultiSensorChannelPair
            MethodTrace.end(38096)
            return nvrPair
        }
        if (isDualSensor) {
            //IPC Use the default solution:first channel is small picture channel,second channel is large picture channel
            val stitchChannelIds = multiSensorChannelIds
            // multiSensorChannelIds yields either null or a two-element array. Only the array
            // gives a pair; otherwise control falls through to the null at the end.
            if (stitchChannelIds != null && stitchChannelIds.size == 2) {
                ids = intArrayOf(stitchChannelIds[0])
                val largeIds = intArrayOf(stitchChannelIds[1])
                val idPair = Pair(ids, largeIds)
                MethodTrace.end(38096)
                return idPair
            }
        } else {
            //Multi-sensor packaging camera solution
            val smallList = ArrayList<Int>()
            val largeList = ArrayList<Int>()
            // Every channel lands on exactly one side: sensor type 1 goes to the small list, and
            // any other value goes to the large list.
            for (channelBean in device.channelList) {
                //Sensor type as small image
                if (channelBean.sensorType == 1) {
                    smallList.add(channelBean.channelID)
                } else {
                    largeList.add(channelBean.channelID)
                }
            }
            val xs = smallList.toIntArray()
            val xl = largeList.toIntArray()
            val idPair = Pair(xs, xl)
            MethodTrace.end(38096)
            return idPair
        }
        // Reached only when a two-channel non-NVR device has no usable multi-sensor IDs.
        MethodTrace.end(38096)
        return null
    }

    open override val password: String? get() {
        MethodTrace.begin(37512)
        val password = device.password
        MethodTrace.end(37512)
        return password
    }

    override val playerHeightWidthRatio: Float get() {
        MethodTrace.begin(38641)
        val playerHeightWidthRatio = device.playerHeightWidthRatio
        MethodTrace.end(38641)
        return playerHeightWidthRatio
    }

    override val screenDisplayRatioStr: String? get() {
        MethodTrace.begin(38643)
        val screenDisplayRatioStr = device.screenDisplayRatioStr
        MethodTrace.end(38643)
        return screenDisplayRatioStr
    }

    override val sensorRotateType: Int get() {
        MethodTrace.begin(38501)
        val sensorRotateType = device.sensorRotateType
        MethodTrace.end(38501)
        return sensorRotateType
    }

    open override val subType: Int get() {
        MethodTrace.begin(38340)
        val subType = device.subType
        MethodTrace.end(38340)
        return subType
    }

    /**
     * Read from the low-power capability without checking isSupportLowPower first, unlike
     * isDeviceWakeUpEnable.
     */
    override val wakeupTime: Int get() {
        MethodTrace.begin(38325)
        val wakeUpTime = device.lowPowerCapability.wakeUpTime
        MethodTrace.end(38325)
        return wakeUpTime
    }

    /**
     * An NVR's primary channel is the selected one. A non-NVR multi-sensor device with channels
     * picks the first fisheye channel for a panorama close-up or the first dual-stitching channel
     * for a gun-ball device, defaulting to 0 when none matches. Every other device uses 0.
     */
    override fun getPrimaryChannelID(): Int {
        MethodTrace.begin(38263)
        val primaryChannelId = if (device.isNVR()) {
            channelId
        } else if (device.isSupportMultiSensor && device.channelListSize != 0) {
            if (device.isPanoramaCloseupDevice()) {
                device.channelList.firstOrNull { it.isSupportFishEye }?.channelID ?: 0
            } else if (isGunBallDevice()) {
                device.channelList.firstOrNull { it.isDualStitching }?.channelID ?: 0
            } else {
                0
            }
        } else {
            0
        }
        MethodTrace.end(38263)
        return primaryChannelId
    }

    override val isARModeEnabled: Boolean get() {
        MethodTrace.begin(37916)
        val modeEnabled = device.isARModeEnabled
        MethodTrace.end(37916)
        return modeEnabled
    }

    open override val isBatteryDoorbell: Boolean get() {
        MethodTrace.begin(37854)
        val batteryDoorbell = device.isBatteryDoorbell()
        MethodTrace.end(37854)
        return batteryDoorbell
    }

    open override val isCameraDisplay: Boolean get() {
        MethodTrace.begin(38292)
        val cameraDisplay = device.isCameraDisplay()
        MethodTrace.end(38292)
        return cameraDisplay
    }

    /**
     * A channel ID that is not in the device's list, including -1, counts as inactive.
     */
    open override val isChannelActive: Boolean get() {
        MethodTrace.begin(37509)
        val bean = device.getChannelBeanByID(channelId)
        val channelActive: Boolean
        if (bean != null) {
            channelActive = bean.isActive
        } else {
            channelActive = false
        }
        MethodTrace.end(37509)
        return channelActive
    }

    open override val isCorridorVertical: Boolean get() {
        MethodTrace.begin(37876)
        val corridorVertical = device.isCorridorVertical()
        MethodTrace.end(37876)
        return corridorVertical
    }

    /**
     * Only devices shared from VMS are checked against the share service with flag 32; all others
     * have audio permission. A channel ID of -1 is sent as 0.
     */
    override val isDeviceHasAudioPermission: Boolean get() {
        MethodTrace.begin(38521)
        val result: Boolean
        if (device.isShareFromVMS) {
            val shareStatus = shareService.isDeviceShareEnabled(
                device.cloudDeviceID,
                channelId.coerceAtLeast(0),
                32
            )
            result = shareStatus
        } else {
            result = true
        }
        MethodTrace.end(38521)
        return result
    }

    override val isDeviceSupportMediaEncrypt: Boolean get() {
        MethodTrace.begin(37783)
        val supportMediaEncrypt = device.isSupportMediaEncrypt
        MethodTrace.end(37783)
        return supportMediaEncrypt
    }

    override val isDeviceSupportMicrophone: Boolean get() {
        MethodTrace.begin(37673)
        val supportMicrophone = device.isSupportMicrophone
        MethodTrace.end(37673)
        return supportMicrophone
    }

    /**
     * The device capability can only be narrowed here, never widened: for a shared device it stays
     * true only if bit 0x10 of the share status is set. The zoom getters below repeat this
     * pattern.
     */
    override val isDeviceSupportMotor: Boolean get() {
        MethodTrace.begin(37603)
        var supportMotor = device.isSupportMotor
        if (supportMotor && isSharedDevice()) {
            val shareStatus = shareService.getShareStatus(
                device.cloudDeviceID,
                channelId.coerceAtLeast(0),
                false
            )
            supportMotor = (shareStatus and 0x10) > 0
        }
        MethodTrace.end(37603)
        return supportMotor
    }

    /**
     * An NVR channel that needs recalibration reports no PTZ motor before the per-channel
     * capability is even looked up.
     */
    override val isDeviceSupportMotorByPtzCapability: Boolean get() {
        MethodTrace.begin(37620)
        if (isNvrChannelValid() && isDeviceSupportNeedReCalibrate()) {
            MethodTrace.end(37620)
            return false
        }
        var supportMotor = device.isSupportMotorByPtzCapability(channelId)
        if (supportMotor && isSharedDevice()) {
            val shareStatus = shareService.getShareStatus(
                device.cloudDeviceID,
                channelId.coerceAtLeast(0),
                false
            )
            supportMotor = (shareStatus and 0x10) > 0
        }
        MethodTrace.end(37620)
        return supportMotor
    }

    override val isDeviceSupportNeedReCalibrate: Boolean get() {
        MethodTrace.begin(37723)
        val supportNeedReCalibrate = device.isSupportNeedReCalibrate
        MethodTrace.end(37723)
        return supportNeedReCalibrate
    }

    /**
     * Same 0x10 share-status narrowing as isDeviceSupportMotor, applied to the zoom-multiple flag.
     */
    override val isDeviceSupportSwitchZoomMultiple: Boolean get() {
        MethodTrace.begin(37773)
        var deviceSupport = device.isSupportZoomSwitchMultiple
        if (deviceSupport && isSharedDevice()) {
            val shareStatus = shareService.getShareStatus(
                device.cloudDeviceID,
                channelId.coerceAtLeast(0),
                false
            )
            deviceSupport = (shareStatus and 0x10) > 0
        }
        MethodTrace.end(37773)
        return deviceSupport
    }

    override val isDeviceSupportZoom: Boolean get() {
        MethodTrace.begin(37756)
        var deviceSupport = device.isSupportZoom
        if (deviceSupport && isSharedDevice()) {
            val shareStatus = shareService.getShareStatus(
                device.cloudDeviceID,
                channelId.coerceAtLeast(0),
                false
            )
            deviceSupport = (shareStatus and 0x10) > 0
        }
        MethodTrace.end(37756)
        return deviceSupport
    }

    /**
     * All three must hold: low-power support, the device being online and wake-up support in its
     * low-power capability.
     */
    override val isDeviceWakeUpEnable: Boolean get() {
        MethodTrace.begin(38571)
        val isDeviceWakeUpEnable = if (device.isSupportLowPower && device.isOnline && device.lowPowerCapability.wakeUpSupport) {
            true
        } else {
            false
        }
        MethodTrace.end(38571)
        return isDeviceWakeUpEnable
    }

    /**
     * Uses the channel-aware deviceSubType, so on a type 1 device the bound channel's subtype
     * decides, and -1 for a missing channel goes to UiHelper.
     */
    open override val isDoorbellDevice: Boolean get() {
        MethodTrace.begin(37848)
        val deviceSubType = deviceSubType
        val specialType = UiHelper.isSpecialType(deviceSubType)
        MethodTrace.end(37848)
        return specialType
    }

    override val isDoorbellDualDevice: Boolean get() {
        MethodTrace.begin(38687)
        val doorbellDualDevice = device.isDoorbellDualDevice()
        MethodTrace.end(38687)
        return doorbellDualDevice
    }

    override val isDoorbellMate: Boolean get() {
        MethodTrace.begin(38639)
        val doorbellMate = device.isDoorbellMate()
        MethodTrace.end(38639)
        return doorbellMate
    }

    override val isDualModeIPC: Boolean get() {
        MethodTrace.begin(39035)
        val dualModeIPC = device.isDualModeIPC()
        MethodTrace.end(39035)
        return dualModeIPC
    }

    override val isDualStitching: Boolean get() {
        MethodTrace.begin(38318)
        val dualStitching = device.isDualStitching
        MethodTrace.end(38318)
        return dualStitching
    }

    open override val isEntrustDevice: Boolean get() {
        MethodTrace.begin(37581)
        val depositFromOthers = device.isDepositFromOthers()
        MethodTrace.end(37581)
        return depositFromOthers
    }

    override val isFishEyeCenterCalibration: Boolean get() {
        MethodTrace.begin(37899)
        val fishEyeCenterCalibration = device.isFishEyeCenterCalibration
        MethodTrace.end(37899)
        return fishEyeCenterCalibration
    }

    override val isFishEyeCircle: Boolean get() {
        MethodTrace.begin(37895)
        val fishEyeCircle = device.isFishEyeCircle
        MethodTrace.end(37895)
        return fishEyeCircle
    }

    /**
     * True at device level or for a panorama stitch close-up channel. Otherwise the selected
     * channel's NVR multi-sensor capability decides, and a missing channel or capability gives
     * false.
     */
    override val isGunBallDevice: Boolean get() {
        MethodTrace.begin(38393)
        if (device.isGunBallDevice() || isPanoramaStitchCloseUpChannel) {
            MethodTrace.end(38393)
            return true
        } else {
            val channelBean = device.getChannelBeanByID(channelId)
            val gunBallDevice = if (channelBean == null) {
                false
            } else {
                channelBean.nvrChannelMultiSensorCapability?.isGunBallDevice()
                    ?: false
            }
            MethodTrace.end(38393)
            return gunBallDevice
        }
    }

    override val isIPC: Boolean get() {
        MethodTrace.begin(38304)
        val ipc = device.isIPC()
        MethodTrace.end(38304)
        return ipc
    }

    override val isImageSwitchOn: Boolean get() {
        MethodTrace.begin(38462)
        val imageSwitchOn = device.isImageSwitchOn()
        MethodTrace.end(38462)
        return imageSwitchOn
    }

    open override val isMultiSensorStrictIPC: Boolean get() {
        MethodTrace.begin(37871)
        val multiSensorStrictIPC = device.isMultiSensorStrictIPC()
        MethodTrace.end(37871)
        return multiSensorStrictIPC
    }

    open override val isNVR: Boolean get() {
        MethodTrace.begin(37799)
        val isNVR = device.isNVR()
        MethodTrace.end(37799)
        return isNVR
    }

    override val isNeedSensorRotate: Boolean get() {
        MethodTrace.begin(38499)
        val needSensorRotate = device.isNeedSensorRotate()
        MethodTrace.end(38499)
        return needSensorRotate
    }

    /**
     * Online state is asked for the selected channel, not for the device as a whole.
     */
    open override val isOnline: Boolean get() {
        MethodTrace.begin(38282)
        val isOnline = device.isOnline(channelId)
        MethodTrace.end(38282)
        return isOnline
    }

    open override val isOtherDevice: Boolean get() {
        MethodTrace.begin(37588)
        val others = device.isOthers()
        MethodTrace.end(37588)
        return others
    }

    override val isOthers: Boolean get() {
        MethodTrace.begin(37794)
        val others = device.isOthers()
        MethodTrace.end(37794)
        return others
    }

    /**
     * Also true for an NVR channel whose two-member group qualifies under
     * isNvrMultiSensorGroupSupported, even when the device flag is false.
     */
    open override val isPanoramaCloseupDevice: Boolean get() {
        MethodTrace.begin(37947)
        val closeupDevice = if (device.isPanoramaCloseupDevice() || isNvrMultiSensorGroupSupported) {
            true
        } else {
            false
        }
        MethodTrace.end(37947)
        return closeupDevice
    }

    override val isRobot: Boolean get() {
        MethodTrace.begin(38348)
        val robot = device.isRobot()
        MethodTrace.end(38348)
        return robot
    }

    override val isShareDeviceSupportSyncPreview: Boolean get() {
        MethodTrace.begin(38809)
        val isShareDeviceSupportSyncPreview = device.isShareDeviceSupportSyncPreview()
        MethodTrace.end(38809)
        return isShareDeviceSupportSyncPreview
    }

    override val isShareFromOthers: Boolean get() {
        MethodTrace.begin(38344)
        val shareFromOthers = device.isShareFromOthers()
        MethodTrace.end(38344)
        return shareFromOthers
    }

    override val isShareFromVMS: Boolean get() {
        MethodTrace.begin(38334)
        val fromVMS = device.isShareFromVMS
        MethodTrace.end(38334)
        return fromVMS
    }

    /**
     * Only list type 0 asks the share service, returning its isShareOwner answer for this channel;
     * other list types are never treated as shared. Motor, zoom, lens mask and playback checks all
     * branch on this result.
     */
    open override val isSharedDevice: Boolean get() {
        MethodTrace.begin(37574)
        val result: Boolean
        if (listType == 0) {
            val isShareOwner = shareService.isShareOwner(device.cloudDeviceID, channelId)
            result = isShareOwner
        } else {
            result = false
        }
        MethodTrace.end(37574)
        return result
    }

    open override val isSmartLock: Boolean get() {
        MethodTrace.begin(37856)
        val isSmartLock = device.isSmartLock()
        MethodTrace.end(37856)
        return isSmartLock
    }

    override val isSpecialPlayerDisplayRatio: Boolean get() {
        MethodTrace.begin(38648)
        val playerDisplayRatio = device.isSpecialPlayerDisplayRatio()
        MethodTrace.end(38648)
        return playerDisplayRatio
    }

    open override val isSpyholeDoorbell: Boolean get() {
        MethodTrace.begin(38676)
        val spyholeDoorbell = device.isSpyholeDoorbell()
        MethodTrace.end(38676)
        return spyholeDoorbell
    }

    /**
     * The parameter shadows the channelId field, so this checks the given channel. Outside list
     * type 0 the result is always false.
     */
    override fun isSpecialCameraDisplayChannel(channelId: Int): Boolean {
        MethodTrace.begin(38719)
        val channelBean = device.getChannelBeanByID(channelId)
        val isSpecialCameraDisplayChannel =
            (channelBean?.isSpecialChannelInCameraDisplay ?: false) && listType == 0
        MethodTrace.end(38719)
        return isSpecialCameraDisplayChannel
    }

    /**
     * Same pattern as isSpecialCameraDisplayChannel: the given channel's flag, and only for list
     * type 0.
     */
    override fun isBatteryDoorbellInCameraDisplay(channelId: Int): Boolean {
        MethodTrace.begin(38706)
        val channelBean = device.getChannelBeanByID(channelId)
        val cameraDisplay =
            (channelBean?.isBatteryDoorbellInCameraDisplay ?: false) && listType == 0
        MethodTrace.end(38706)
        return cameraDisplay
    }

    override val isStitching: Boolean get() {
        MethodTrace.begin(38312)
        val stitching = device.isStitching
        MethodTrace.end(38312)
        return stitching
    }

    override val isStreamVertical: Boolean get() {
        MethodTrace.begin(38538)
        val streamVertical = device.isStreamVertical()
        MethodTrace.end(38538)
        return streamVertical
    }

    override val isStrictIPCDevice: Boolean get() {
        MethodTrace.begin(38738)
        val strictIPCDevice = device.isStrictIPCDevice()
        MethodTrace.end(38738)
        return strictIPCDevice
    }

    open override val isStrictNVRDevice: Boolean get() {
        MethodTrace.begin(37803)
        val strictNVRDevice = device.isStrictNVRDevice()
        MethodTrace.end(37803)
        return strictNVRDevice
    }

    /**
     * A device reported as others never gets AR mode, whatever its own flag says.
     */
    override val isSupportARMode: Boolean get() {
        MethodTrace.begin(38820)
        val supportARMode = if (device.isSupportARMode && !device.isOthers()) {
            true
        } else {
            false
        }
        MethodTrace.end(38820)
        return supportARMode
    }

    override val isSupportBackendStitchCapability: Boolean get() {
        MethodTrace.begin(39026)
        val backendStitchCapability = device.isSupportBackendStitchCapability
        MethodTrace.end(39026)
        return backendStitchCapability
    }

    override val isSupportCheckLinkageUsableStatus: Boolean get() {
        MethodTrace.begin(38873)
        val supportCheckLinkageUsableStatus = device.isSupportCheckLinkageUsableStatus
        MethodTrace.end(38873)
        return supportCheckLinkageUsableStatus
    }

    override val isSupportClientConnectionInfo: Boolean get() {
        MethodTrace.begin(38460)
        val supportClientConnectionInfo = device.isSupportClientConnectionInfo
        MethodTrace.end(38460)
        return supportClientConnectionInfo
    }

    open override val isSupportCloudStorage: Boolean get() {
        MethodTrace.begin(37786)
        val deviceBean = device
        val supportCloudStorage = deviceBean.isSupportCloudStorage
        MethodTrace.end(37786)
        return supportCloudStorage
    }

    open override val isSupportCorridor: Boolean get() {
        MethodTrace.begin(37873)
        val supportCorridor = device.isSupportCorridor
        MethodTrace.end(37873)
        return supportCorridor
    }

    open override val isSupportFishEye: Boolean get() {
        MethodTrace.begin(37891)
        val supportFishEye = device.isSupportFishEye
        MethodTrace.end(37891)
        return supportFishEye
    }

    override val isSupportGetBackendFrameStatus: Boolean get() {
        MethodTrace.begin(38877)
        val frameStatus = device.isSupportGetBackendFrameStatus
        MethodTrace.end(38877)
        return frameStatus
    }

    override val backendStitchCapability: BackendStitchCapability? get() {
        MethodTrace.begin(39029)
        val channelListBackendStitchCapability = device.backendStitchCapability
        MethodTrace.end(39029)
        return channelListBackendStitchCapability
    }

    override val isSupportIndependentCalibChannel: Boolean get() {
        MethodTrace.begin(38867)
        val independentCalibChannel = device.isSupportIndependentCalibChannel
        MethodTrace.end(38867)
        return independentCalibChannel
    }

    override val isSupportLTE: Boolean get() {
        MethodTrace.begin(38284)
        val supportLTE = device.isSupportLTE
        MethodTrace.end(38284)
        return supportLTE
    }

    open override val isSupportLensMaskSchedule: Boolean get() {
        MethodTrace.begin(37690)
        val supportLensMaskSchedule = if (device.isSupportLensMaskSchedule && !isSharedDevice()) {
            true
        } else {
            false
        }
        MethodTrace.end(37690)
        return supportLensMaskSchedule
    }

    open override val isSupportMultiSensor: Boolean get() {
        MethodTrace.begin(37868)
        val supportMultiSensor = device.isSupportMultiSensor
        MethodTrace.end(37868)
        return supportMultiSensor
    }

    /**
     * The rules depend on the list type. Type 0 narrows the device flag by share flag 8 when
     * shared, then by deposit balance when entrusted with multi-transmission support. Type 1
     * allows it only for an AR-capable gun-ball view on a sensor type 2 channel with a two-element
     * multi-sensor ID list. Any other list type gives false.
     */
    override val isSupportNetworkSpeaker: Boolean get() {
        MethodTrace.begin(38613)
        var isSupport = device.isSupportNetworkSpeaker
        val result: Boolean = if (listType == 0) {
            if (isSupport && isSharedDevice()) {
                val enabled = shareService.isDeviceShareEnabled(
                    device.cloudDeviceID,
                    channelId,
                    8
                )
                isSupport = enabled
            }
            // Runs after the share check on the already narrowed value, so a device that is both
            // shared and entrusted must pass both checks.
            if (isSupport && isEntrustDevice() && device.isSupportMultiTrans) {
                val hasDepositBalance = depositService.hasDepositBalance(
                    device.cloudDeviceID,
                    8
                )
                isSupport = hasDepositBalance
            }
            isSupport
        } else if (listType == 1) {
            var needSupport = false
            // The conditions are checked left to right; getChannelSensorType returns -1 for an
            // unknown channel, which fails the type 2 test.
            if (isSupportARMode() && isGunBallDevice() && getChannelSensorType(channelID) == 2) {
                val sensorChannelId = multiSensorChannelID
                if (sensorChannelId != null && sensorChannelId.size == 2) {
                    needSupport = true
                }
            }
            val support = needSupport && isSupport
            support
        } else {
            false
        }
        MethodTrace.end(38613)
        return result
    }

    /**
     * Fisheye or dual-stitching devices can change page, except battery doorbells.
     */
    override val isSupportPageChange: Boolean get() {
        MethodTrace.begin(38371)
        val supportPageChange = (device.isSupportFishEye || device.isDualStitching)
                && !device.isBatteryDoorbell()
        MethodTrace.end(38371)
        return supportPageChange
    }

    /**
     * Needs both the device flag and the share or deposit permission from isPlaybackAvailable.
     */
    override val isSupportPlayback: Boolean get() {
        MethodTrace.begin(37482)
        val supportPlayback = device.isSupportPlayback && isPlaybackAvailable
        MethodTrace.end(37482)
        return supportPlayback
    }

    override val isSupportPrivacyProtection: Boolean get() {
        MethodTrace.begin(38453)
        val supportPrivacyProtection = device.isSupportPrivacyProtection
        MethodTrace.end(38453)
        return supportPrivacyProtection
    }

    override val isSupportObvaZo: Boolean get() {
        MethodTrace.begin(38812)
        val supportObvaZo = device.isSupportObvaZo
        MethodTrace.end(38812)
        return supportObvaZo
    }

    override val isSupportSwitchScaleMode: Boolean get() {
        MethodTrace.begin(38834)
        val switchScaleMode = !device.isSpecialPlayerDisplayRatio()
        MethodTrace.end(38834)
        return switchScaleMode
    }

    override val isSupportVerificationChangePwd: Boolean get() {
        MethodTrace.begin(37796)
        val verificationChangePwd = device.isSupportVerificationChangePwd
        MethodTrace.end(37796)
        return verificationChangePwd
    }

    override val isSupportWakeup: Boolean get() {
        MethodTrace.begin(38322)
        val wakeUpSupport = device.lowPowerCapability.wakeUpSupport
        MethodTrace.end(38322)
        return wakeUpSupport
    }

    /**
     * Only devices shared from others consult flag 16, for the given channel, which may differ
     * from the selected one; all other devices have permission.
     */
    override fun hasSharePermission(channelID: Int): Boolean {
        MethodTrace.begin(38790)
        val result = if (device.isShareFromOthers()) {
            shareService.isDeviceShareEnabled(
                device.cloudDeviceID,
                channelID,
                16
            )
        } else {
            true
        }
        MethodTrace.end(38790)
        return result
    }

    /**
     * Lens mask is offered only when isSharedDevice is false, which also holds for every list type
     * other than 0.
     */
    override fun isLensMaskSupportedNotShared(): Boolean {
        MethodTrace.begin(37682)
        val support = (device.isSupportLensMask
                && !isSharedDevice())
        MethodTrace.end(37682)
        return support
    }

    override fun isCalibrationSupported(): Boolean {
        MethodTrace.begin(38696)
        val supportCalibration = device.isSupportCalibration
        MethodTrace.end(38696)
        return supportCalibration
    }

    /**
     * The first key in the calib group map's iteration order, or -1 when the map is empty.
     */
    override val calibGroupFirstChannel: Int get() {
        MethodTrace.begin(38682)
        val integer = calibGroupMap.keys.firstOrNull()
        val key: Int = integer ?: -1
        MethodTrace.end(38682)
        return key
    }

    override val calibGroupMap: MutableMap<Int, Int> get() {
        MethodTrace.begin(38678)
        val calibGroupMap = device.calibGroupMap
        MethodTrace.end(38678)
        return calibGroupMap
    }

    override fun getVideoCallDirection(): Int {
        MethodTrace.begin(39019)
        val videoCallDirection = device.videoCallDirection
        MethodTrace.end(39019)
        return videoCallDirection
    }

    override fun getVideoCallVideoType(): Int {
        MethodTrace.begin(39017)
        val videoCallVideoType = device.videoCallVideoType
        MethodTrace.end(39017)
        return videoCallVideoType
    }

    /**
     * Returns the raw selected channel, which can be -1. Share-service calls in this class clamp
     * it to 0 with coerceAtLeast, but this getter does not.
     */
    override val channelID: Int get() {
        return channelId
    }

    /**
     * Null when the selected channel is not in the device's list or has no MAC.
     */
    override fun getChannelMac(): String? {
        MethodTrace.begin(38734)
        val channelBean = device.getChannelBeanByID(channelId)
        val mac = channelBean?.mac
        MethodTrace.end(38734)
        return mac
    }

    override fun needAdjustPtzBeforeCalibration(): Boolean {
        MethodTrace.begin(38693)
        val result = device.needAdjustPtzBeforeCalibration()
        MethodTrace.end(38693)
        return result
    }

    /**
     * Looks up the given channel, not the selected one; returns -1 when that channel is not found.
     */
    override fun getChannelSensorType(channelId: Int): Int {
        MethodTrace.begin(38859)
        val channelBean = device.getChannelBeanByID(channelId)
        val sensorType = channelBean?.sensorType ?: -1
        MethodTrace.end(38859)
        return sensorType
    }

    override fun isSyncPlaybackSupportedBySharedDevice(): Boolean {
        MethodTrace.begin(38810)
        val result = device.isSharedDeviceSupportSyncPlayback()
        MethodTrace.end(38810)
        return result
    }

    /**
     * The ratio comes from a ChannelPlayerRatio built for the given channel and this list type; an
     * unknown channel falls back to 0.5625.
     */
    override fun getChannelPlayerHeightWidthRatio(channelID: Int): Float {
        MethodTrace.begin(38730)
        val ratio = device.getChannelBeanByID(channelID)
            ?.let { ChannelPlayerRatio(it, listType).getChannelDevicePlayerHeightWidthRatio() }
            ?: 0.5625f
        MethodTrace.end(38730)
        return ratio
    }

    /**
     * Whether the current NVR channel is in a two-channel multi-sensor group that contains a sensor type 0 channel
     */
    val isNvrMultiSensorGroupSupported: Boolean
        get() {
            MethodTrace.begin(38213)
            var groupSupported = false
            if (device.isNVRMultiSensorChannel) {
                val channelBean = device.getChannelBeanByID(channelId)
                if (channelBean != null && channelBean.isSupportNVRChannelMultiSensorCapability) {
                    val channelIds = channelBean.nvrChannelMultiSensorCapability.channelGroup
                    // Group entries are one-based while channel IDs here are zero-based, hence the
                    // minus one; a group [3, 4] becomes channels 2 and 3.
                    val channelList = ArrayList<Int>(channelIds.size)
                    for (channelItem in channelIds) {
                        channelList.add(channelItem-1)
                    }
                    // Only two-member groups qualify. The first member whose NVR multi-sensor
                    // sensor type is 0 ends the search with true.
                    if (channelList.size == 2) {
                        for (channelId in channelList) {
                            val channelBeanItem = device.getChannelBeanByID(channelId)
                            if (channelBeanItem != null && channelBeanItem.nvrChannelMultiSensorCapability?.sensorType == 0) {
                                groupSupported = true
                                break
                            }
                        }
                    }
                }
            }
            MethodTrace.end(38213)
            return groupSupported
        }

    val multiSensorChannelIds: IntArray?
        get() {
            MethodTrace.begin(38015)
            if (!device.isSupportMultiSensor || device.channelListSize == 0) {
                MethodTrace.end(38015)
                return null
            }
            // Both slots start at 0. In the loops below a later matching channel overwrites an
            // earlier one, and a slot that no channel matches stays 0.
            val ids = IntArray(2)
            // Panorama close-up: the fisheye channel fills slot 1 and every other channel fills
            // slot 0.
            if (device.isPanoramaCloseupDevice()) {
                for (bean in device.channelList) {
                    if (bean.isSupportFishEye) {
                        ids[1] = bean.channelID

                    } else {
                        ids[0] = bean.channelID
                    }
                }
            } else if (device.isGunBallDevice()) {
                for (bean in device.channelList) {
                    if (bean.sensorType == 1) { //small channel is ball machine
                        ids[0] = bean.channelID
                    } else {
                        ids[1] = bean.channelID
                    }
                }
            } else {
                // The fallback uses list positions: the channel at index 0 goes to slot 0 and the
                // one at index 1 to slot 1. Fewer than two channels gives null.
                val channelBeanSmall = device.channelList.getOrNull(1)
                if (channelBeanSmall == null) {
                    MethodTrace.end(38015)
                    return null
                }
                ids[1] = channelBeanSmall.channelID
                val channelBeanBig = device.channelList.getOrNull(0)
                if (channelBeanBig == null) {
                    MethodTrace.end(38015)
                    return null
                }
                ids[0] = channelBeanBig.channelID
            }
            MethodTrace.end(38015)
            return ids
        }

    val nvrMultiSensorChannelPair: Pair<IntArray, IntArray>?
        get() {
            MethodTrace.begin(38156)
            // Only NVR multi-sensor channels have a group to split; a selected channel missing
            // from the list also yields null below.
            if (!device.isNVRMultiSensorChannel) {
                MethodTrace.end(38156)
                return null
            }
            val currChannelBean = device.getChannelBeanByID(channelId)
            var pair: Pair<IntArray, IntArray>? = null
            if (currChannelBean != null) {
                if (currChannelBean.isSupportNVRChannelMultiSensorCapability) {
                    val smallList = ArrayList<Int>()
                    val largeList = ArrayList<Int>()
                    val sensorChannels = currChannelBean.nvrChannelMultiSensorCapability.channelGroup

                    // Converts the one-based group entries to zero-based channel IDs, as in
                    // isNvrMultiSensorGroupSupported.
                    val channelGroup = ArrayList<Int>(sensorChannels.size)
                    for (channelItem in sensorChannels) {
                        channelGroup.add(channelItem-1)
                    }
                    if (channelGroup.size == 2) {
                        // This local channelId shadows the field and holds the partner channel,
                        // while the field is reached through this@DeviceCoverManager. For a group
                        // [2, 3], selected 2 gives partner 3 and selected 3 gives partner 2.
                        val channelId = if (channelId == channelGroup.get(0)) channelGroup.get(1) else channelGroup.get(0)
                        val otherChannelBean = device.getChannelBeanByID(channelId)
                        // The side with sensor type 0 becomes large: when the selected channel has
                        // it the partner is small, and when only the partner has it the selected
                        // channel is small.
                        if (currChannelBean.nvrChannelMultiSensorCapability.sensorType == 0) {
                            smallList.add(channelId)
                            largeList.add(this@DeviceCoverManager.channelId)
                        } else if (otherChannelBean?.nvrChannelMultiSensorCapability?.sensorType == 0) {
                            smallList.add(this@DeviceCoverManager.channelId)
                            largeList.add(channelId)
                        } else {
                            //Neither channel has sensor type 0; by default channelGroup element 0 is the small picture channel
                            if (currChannelBean.nvrChannelMultiSensorCapability.isGunBallDevice()) {
                                if (currChannelBean.nvrChannelMultiSensorCapability.sensorType == 1) {
                                    smallList.add(this@DeviceCoverManager.channelId)
                                    largeList.add(channelId)
                                } else {
                                    smallList.add(channelId)
                                    largeList.add(this@DeviceCoverManager.channelId)
                                }
                            } else {
                                smallList.add(channelGroup.get(0))
                                largeList.add(channelGroup.get(1))
                            }
                        }
                    } else {
                        //There are multiple channels in the group, distinguishing large and small only by sensor type
                        for (channelId in channelGroup) {
                            val channelItemBean = device.getChannelBeanByID(channelId)
                            // Members not found on the device are skipped, so either list may come
                            // out empty and the pair is still returned.
                            if (channelItemBean != null) {
                                if (channelItemBean.nvrChannelMultiSensorCapability.sensorType == 1) {
                                    smallList.add(channelItemBean.channelID)
                                } else {
                                    largeList.add(channelItemBean.channelID)
                                }
                            }
                        }
                    }
                    val smallIds = smallList.toIntArray()
                    val largeIds = largeList.toIntArray()
                    pair = Pair(smallIds, largeIds)
                } else {
                    // Without the NVR group capability the stitch IDs are used, and a pair exists
                    // only when they give exactly two entries.
                    val channelIds = stitchChannelIds
                    pair = if (channelIds == null || channelIds.size != 2) {
                        null
                    } else Pair(intArrayOf(channelIds[0]), intArrayOf(channelIds[1]))
                }
            }
            MethodTrace.end(38156)
            return pair
        }

    val stitchChannelIds: IntArray?
        get() {
            MethodTrace.begin(38418)
            var channelFinalIds: IntArray? = null
            // Only an NVR panorama stitch close-up channel has stitch IDs. The one-based sub and
            // main IDs become a zero-based [sub, main]; for example sub 2 and main 1 give [1, 0].
            if (device.isNVR() && isPanoramaStitchCloseUpChannel) {
                val bean = device.getChannelBeanByID(channelId)
                channelFinalIds = if (bean == null) {
                    null
                } else {
                    intArrayOf(bean.stitchSubChannelID - 1, bean.stitchMainChannelID - 1)
                }
            }
            MethodTrace.end(38418)
            return channelFinalIds
        }

    val isPanoramaStitchCloseUpChannel: Boolean
        get() {
            MethodTrace.begin(38399)
            // False when the selected channel, or -1, is not in the device's list.
            val searchChannelBean = device.getChannelBeanByID(channelId)
            val bean: Boolean
            bean = if (searchChannelBean == null) {
                false
            } else {
                searchChannelBean.isSupportPanoramaStitchCloseUp
            }
            MethodTrace.end(38399)
            return bean
        }

    /**
     * Delegates to the device for the given channel's sensor ID list; the doorbell-mate branch of
     * getMultiSensorChannelPair requires exactly two entries.
     */
    fun getChannelSensorIdList(id: Int): IntArray? {
        MethodTrace.begin(38754)
        val bean = device.getChannelSensorIDList(id)
        MethodTrace.end(38754)
        return bean
    }

    val isPlaybackAvailable: Boolean
        get() {
            var sharePermission: Boolean
            MethodTrace.begin(37569)
            // Sharing is checked before entrusting, so a device that is both follows the share
            // rule, which requires bit 2 of the share status.
            if (isSharedDevice()) {
                val shareStatus = shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                )
                sharePermission = (shareStatus and 2) == 2
                MethodTrace.end(37569)
                return sharePermission
            } else if (isEntrustDevice()) {
                //Entrusted device
                val depositDevice = depositService.findDepositDevice(device.cloudDeviceID)
                sharePermission = depositDevice?.isSupportPlayback() ?: true
                MethodTrace.end(37569)
                return sharePermission
            }
            sharePermission = true
            MethodTrace.end(37569)
            return sharePermission
        }

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(38666)
        if (this === other) {
            MethodTrace.end(38666)
            return true
        }
        if (!(other == null || javaClass != other.javaClass)) {
            val equal: Boolean
            val obj = other as? DeviceCoverItem
            var sameDevice = false
            if (obj != null && deviceID == obj.deviceID) {
                sameDevice = true
            }
            if (!sameDevice || getDeviceType() != obj?.type) {
                equal = false
            } else {
                equal = true
            }
            MethodTrace.end(38666)
            return equal
        }
        MethodTrace.end(38666)
        return false
    }

    /**
     * The hash depends only on the device bean, so managers for different channels or list types
     * of one device share a hash code.
     */
    override fun hashCode(): Int {
        MethodTrace.begin(38836)
        val hashCode = device.hashCode()
        MethodTrace.end(38836)
        return hashCode
    }
}
