/*
 * Adapts one stored device record and one of its channels to the DeviceInfo2 interface, answering
 * each capability, identity or layout query from the DeviceBean, often through the ChannelBean
 * found by channel ID. Most members read one device flag inside a MethodTrace enter/exit pair. A
 * smaller set combine flags with share permissions from ShareService, deposit balance from
 * DepositService, or playback timeline data from DeviceInfoServiceForPlay; these services are
 * created lazily on first use. The multi-sensor members build on each other: channelRatioPair
 * chooses between getNVRMultiSensorChannelPair, doubleSensorChannelID and a sensor-type split, and
 * multiSensorChannelID and sortedMultiSensorChannelIDs flatten that result. Apart from the three
 * lazy service handles the object holds no state, so each getter recomputes its answer on every
 * read, and a listType of 0 gates the sharing, speaker and camera-display checks.
 */
package app.channel

import app.device.ChannelItem
import app.device.DeviceInfo2
import app.devicehelper.UiHelper
import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.BackendStitchCapability
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

/**
 * device is the record that every query reads, channelId picks the channel bean for per-channel
 * queries and is passed to share and deposit lookups, and listType is forwarded to storage and
 * timeline lookups and compared with 0 to gate several features. A channelId of -1 is checked
 * explicitly by isNVRChannelDevice, channelRatioPair and isSupportPlaybackPPD, and most share
 * lookups clamp it to 0 with coerceAtLeast before calling the service.
 */
class DeviceChannelInfo(@JvmField val device: DeviceBean, @JvmField val channelId: Int, override val listType: Int): DeviceInfo2 {
    /**
     * Construction only records a trace enter and exit; no service is created and no bean is
     * looked up until a member is read.
     */
    init {
        MethodTrace.enter(32135)
        MethodTrace.exit(32135)
    }

    /**
     * Each service handle is a Kotlin lazy in its default synchronized mode, so its factory runs
     * once, on the first read of value, and building this object never calls the factory. Only
     * share-related members read this one, through the shareService getter, and isSharedDevice
     * skips it entirely when listType is not 0.
     */
    @JvmField
    val shareServiceLazy: Lazy<ShareService> = lazy {
        ShareServiceFactoryDup.getShareServiceDup()
    }

    /**
     * Read through deviceInfoService only by isNVRSupportSpeech and isSupportPlaybackPPD, both of
     * which ask for the playback timeline of the whole device.
     */
    @JvmField
    val deviceInfoServiceLazy: Lazy<DeviceInfoServiceForPlay> = lazy {
        DeviceInfoPlayServiceFactory.getDeviceInfoPlayService()
    }

    /**
     * Read through depositService by the speech checks, isSupportNetworkSpeaker and
     * isSupportDeviceReboot, each time the device counts as entrusted.
     */
    @JvmField
    val depositServiceLazy: Lazy<DepositService> = lazy {
        DepositServiceFactoryAlt.getDepositServiceAlt()
    }

    /**
     * The first read through this getter creates the service; later reads return the same instance
     * from the Lazy.
     */
    val depositService: DepositService
        get() {
            MethodTrace.enter(32147)
            val value = depositServiceLazy.value
            MethodTrace.exit(32147)
            return value
        }

    val deviceInfoService: DeviceInfoServiceForPlay
        get() {
            MethodTrace.enter(32141)
            val value = deviceInfoServiceLazy.value
            MethodTrace.exit(32141)
            return value
        }

    /**
     * Splits an NVR multi-sensor group into a first and a second array, which channelRatioPair
     * returns for NVRs. The result is null when the device is not an NVR multi-sensor channel or
     * this channel's bean is missing, and channelRatioPair turns null into an empty pair. Channels
     * whose bean carries the group capability are classified by sensorType; the others fall back
     * to the stitch IDs in channelIDs.
     */
    fun getNVRMultiSensorChannelPair(): Pair<IntArray, IntArray>? {
        MethodTrace.enter(32766)
        if (!device.isNVRMultiSensorChannel) {
            MethodTrace.exit(32766)
            return null
        }
        // The run block records the trace exit before its non-local return, so every exit path
        // keeps enter and exit paired.
        val nvrMultiSensorChannel = device.getChannelBeanByID(channelId) ?: run{
            MethodTrace.exit(32766)
            return null
        }
        // Without the group capability, channelIDs supplies [stitch sub - 1, stitch main - 1] or
        // an empty array, so only the size check decides. For sub 2 and main 1 this returns ([1],
        // [0]); an empty channelIDs returns null.
        if (!nvrMultiSensorChannel.isSupportNVRChannelMultiSensorCapability()) {
            val pair = channelIDs
            if (pair == null || pair.size != 2) {
                MethodTrace.exit(32766)
                return null
            } else {
                MethodTrace.exit(32766)
                return Pair(intArrayOf(pair[0]), intArrayOf(pair[1]))
            }
        }
        // fisheye fills the first array and telephoto the second; the branches below decide which
        // channel lands in which.
        val fisheye = ArrayList<Int>()
        val telephoto = ArrayList<Int>()
        // The capability is read again at each check below rather than kept in a local; each read
        // asks the same bean.
        val channelGroup =
            nvrMultiSensorChannel.getNVRChannelMultiSensorCapability().channelGroup
        // Channel group entries are 1-based
        val list = ArrayList<Int>(channelGroup.size)
        // Subtracting one lets the entries be compared with channelId at the next step. A group of
        // [3, 4] becomes [2, 3].
        for (channel in channelGroup) {
            list.add(channel - 1)
        }
        // With exactly two members the other entry is the partner. The test only looks at list[0],
        // so a channelId that matches neither entry pairs with list[0]. For list [2, 3]: channelId
        // 2 gives index 1 and partner 3; channelId 3 gives index 0 and partner 2.
        if (list.size == 2) {
            val channelIdIndex = if (channelId == list[0]) {
                1
            } else {
                0
            }
            // The partner's bean may be missing; the safe calls below then yield null, which never
            // equals 0.
            val anotherMultiSensorChannelID = list[channelIdIndex]
            val nvrAnotherMultiSensorChannel =
                device.getChannelBeanByID(anotherMultiSensorChannelID)
            // This channel reporting sensorType 0 is checked first and wins: the partner goes to
            // the first array and this channel to the second. For list [2, 3], channelId 3 with
            // sensorType 0 gives ([2], [3]).
            if (nvrMultiSensorChannel.getNVRChannelMultiSensorCapability()
                    .sensorType == 0
            ) {
                fisheye.add(anotherMultiSensorChannelID)
                telephoto.add(channelId)
            } else if (nvrAnotherMultiSensorChannel
                    ?.getNVRChannelMultiSensorCapability()
                    ?.sensorType == 0) {
                // Reached only when this channel's sensorType is not 0 and the partner's is 0; the
                // roles are then the reverse of the branch above.
                fisheye.add(channelId)
                telephoto.add(anotherMultiSensorChannelID)
            } else {
                // Neither channel reports 0. With the gun-ball capability, this channel's
                // sensorType 1 puts it first and any other value puts the partner first.
                if (nvrMultiSensorChannel.getNVRChannelMultiSensorCapability()
                        .isGunBallDevice()
                ) {
                    if (nvrMultiSensorChannel.getNVRChannelMultiSensorCapability()
                            .sensorType == 1
                    ) {
                        fisheye.add(channelId)
                        telephoto.add(anotherMultiSensorChannelID)
                    } else {
                        fisheye.add(anotherMultiSensorChannelID)
                        telephoto.add(channelId)
                    }
                } else {
                    // Without gun-ball capability, list order decides regardless of which entry is
                    // channelId: [2, 3] always gives ([2], [3]).
                    fisheye.add(list[0])
                    telephoto.add(list[1])
                }
            }
        } else {
            // Any group size other than two, including zero, goes by each member's own sensorType:
            // 1 goes to the first array, anything else to the second, and members without a bean
            // are skipped. IDs 0, 1, 2 with types 1, 0, 0 give ([0], [1, 2]); an empty group gives
            // two empty arrays, not null.
            for (id in list) {
                val inchannel = device.getChannelBeanByID(id)
                if (inchannel != null) {
                    if (inchannel.getNVRChannelMultiSensorCapability()
                            .sensorType == 1
                    ) {
                        fisheye.add(inchannel.getChannelID())
                    } else {
                        telephoto.add(inchannel.getChannelID())
                    }
                }
            }
        }
        MethodTrace.exit(32766)
        return Pair(fisheye.toIntArray(), telephoto.toIntArray())
    }

    val shareService: ShareService
        get() {
            MethodTrace.enter(32139)
            val value = shareServiceLazy.value
            MethodTrace.exit(32139)
            return value
        }

    /**
     * True only when all hold: the device is an NVR multi-sensor channel, this channel's bean
     * exists and has the group capability, the group has exactly two members, and at least one
     * member's bean reports sensorType 0. A two-member pair where neither reports 0 gives false
     * here, even though getNVRMultiSensorChannelPair still splits it. isPanoramaCloseupDevice
     * relies on this result.
     */
    fun hasNVRSensorChannelPair(): Boolean {
        MethodTrace.enter(32819)
        if (!device.isNVRMultiSensorChannel) {
            MethodTrace.exit(32819)
            return false
        }
        val nvrMultiSensorChannel = device.getChannelBeanByID(channelId)
        if (nvrMultiSensorChannel != null) {
            if (!nvrMultiSensorChannel.isSupportNVRChannelMultiSensorCapability()) {
                MethodTrace.exit(32819)
                return false
            }
        } else {
            MethodTrace.exit(32819)
            return false
        }
        val channelGroup =
            nvrMultiSensorChannel.getNVRChannelMultiSensorCapability().channelGroup
        val list = ArrayList<Int>(channelGroup.size)
        // Same 1-based to 0-based shift as in getNVRMultiSensorChannelPair; [5, 6] becomes [4, 5].
        for (channel in channelGroup) {
            list.add(channel - 1)
        }
        // Groups of any size other than two end here with false, without looking up any member
        // bean.
        return if (list.size != 2) {
            MethodTrace.exit(32819)
            false
        } else {
            var isSensorPairValid = false
            // The loop stops at the first member whose bean reports sensorType 0. A missing bean
            // yields null through the safe calls and counts as no match. This channel can itself
            // be that member.
            for (otherChannelID in list) {
                if (device.getChannelBeanByID(otherChannelID)
                        ?.getNVRChannelMultiSensorCapability()
                        ?.sensorType == 0
                ) {
                    isSensorPairValid = true
                    break
                }
            }
            MethodTrace.exit(32819)
            isSensorPairValid
        }
    }
    /**
     * Elvis binds tighter than &&, so this reads as (bean flag, or false when no bean) && listType
     * == 0. The bean is looked up for the channel argument, not for this instance's channelId.
     */
    override fun isChannelSupportFeature(channel: Int): Boolean {
        MethodTrace.enter(33647)
        val isSupportSpecialFeature = device.getChannelBeanByID(channel)?.isSpecialChannelInCameraDisplay() ?: false && listType == 0
        MethodTrace.exit(33647)
        return isSupportSpecialFeature
    }
    /**
     * Counts every channel of the device, not just the one this instance stands for.
     */
    override val channelCount: Int get() {
        MethodTrace.enter(32178)
        val result = device.channelListSize
        MethodTrace.exit(32178)
        return result
    }

    /**
     * Reads the device's cloud storage flag, the same flag isSupportCloudStorage returns.
     */
    override fun isSupportChannelSwitch(): Boolean {
        MethodTrace.enter(32432)
        val supportSwitch = device.isSupportCloudStorage
        MethodTrace.exit(32432)
        return supportSwitch
    }

    /**
     * Needs the lens mask schedule flag and a non-shared device; because the flag is checked
     * first, isSharedDevice and its share lookup run only when the flag is set.
     */
    override fun isSupportSmartPlay(): Boolean {
        MethodTrace.enter(32323)
        val result = device.isSupportLensMaskSchedule && !isSharedDevice
        MethodTrace.exit(32323)
        return result
    }

    /**
     * Answers from the device's calibration flag.
     */
    override fun isSupportHeatMapConfig(): Boolean {
        MethodTrace.enter(33627)
        val result = device.isSupportCalibration
        MethodTrace.exit(33627)
        return result
    }
    /**
     * When listType is not 0 the result is false and the share service is never created. Otherwise
     * it is the service's isShareOwner answer for the cloud ID and the raw channelId, so -1 is
     * passed as is. Many members consult this, and each read repeats the service call.
     */
    override val isSharedDevice: Boolean get() {
        MethodTrace.enter(32242)
        val isSharedDevice = (listType == 0) && shareService.isShareOwner(device.cloudDeviceID, channelId)
        MethodTrace.exit(32242)
        return isSharedDevice
    }

    override val isEntrustDevice: Boolean get() {
        MethodTrace.enter(32244)
        val isEntrustDevice = device.isDepositFromOthers()
        MethodTrace.exit(32244)
        return isEntrustDevice
    }

    override val isOtherDevice: Boolean get() {
        MethodTrace.enter(32248)
        val isOtherDevice = device.isOthers()
        MethodTrace.exit(32248)
        return isOtherDevice
    }

    override val isCameraDisplay: Boolean get() {
        MethodTrace.enter(32900)
        val result = device.isCameraDisplay()
        MethodTrace.exit(32900)
        return result
    }

    /**
     * Starts from the NVR and channel speech flags. Each later step runs only while the value is
     * still true and replaces it, so it can keep true or turn it false but never turn false into
     * true. A shared device takes the share service's answer for value 8 on the raw channelId. An
     * entrusted device with multi-trans takes whether a deposit balance exists for value 8.
     */
    override val isNVRChannelSupportSpeech: Boolean get() {
        MethodTrace.enter(32300)
        var isSupportSpeech = device.isNVR() && device.isSupportChannelSpeech
        if (isSupportSpeech && isSharedDevice) {
            isSupportSpeech =
                shareService.isDeviceShareEnabled(
                    device.cloudDeviceID,
                    channelId,
                    8
                )
        }
        if (isSupportSpeech && isEntrustDevice && device.isSupportMultiTrans
        ) {
            isSupportSpeech =
                depositService.hasDepositBalance(
                    device.cloudDeviceID,
                    8
                )
        }
        MethodTrace.exit(32300)
        return isSupportSpeech
    }

    /**
     * Only an NVR that is not in camera display and not shared asks the playback timeline of the
     * whole device, channel -1, whether it supports speech. isSharedDevice is evaluated last, so
     * the share service is consulted only after both NVR checks pass; every other device gets
     * false.
     */
    override val isNVRSupportSpeech: Boolean get() {
        MethodTrace.enter(33357)
        if (device.isNVR() && !device.isCameraDisplay() && !isSharedDevice) {
            val result = deviceInfoService.getPlaybackTimeline(device.devID, -1, listType).isDeviceSupportSpeech
            MethodTrace.exit(33357)
            return result
        }else{
            MethodTrace.exit(33357)
            return false
        }
    }

    /**
     * For shared devices the share status is a bit mask. Kotlin's infix and binds tighter than >,
     * so this is (status and 8) > 0: a status of 12 gives 8 and true, a status of 4 gives 0 and
     * false. A channelId of -1 is clamped to 0 for the lookup.
     */
    override val isDeviceSupportSpeech: Boolean get() {
        MethodTrace.enter(32283)
        var isSupportSpeech = device.isSupportSpeech
        if (isSupportSpeech && isSharedDevice) {
            isSupportSpeech = shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                ) and 8 > 0
        }
        // Same deposit step as in isNVRChannelSupportSpeech, run only if the value is still true
        // after the share check.
        if (isSupportSpeech && isEntrustDevice && device.isSupportMultiTrans) {
            isSupportSpeech =
                depositService.hasDepositBalance(
                    device.cloudDeviceID,
                    8
                )
        }
        MethodTrace.exit(32283)
        return isSupportSpeech
    }

    /**
     * Needs both the device's playback flag and isSupportDeviceReboot, which adds the share or
     * deposit restrictions.
     */
    override val isSupportPlayback: Boolean get() {
        MethodTrace.enter(32154)
        val isSupportPlayback =device.isSupportPlayback&& isSupportDeviceReboot
        MethodTrace.exit(32154)
        return isSupportPlayback
    }

    /**
     * Shared is checked before entrusted, so a device that is both uses only the share status:
     * (status and 2) == 2, meaning a status of 6 gives 2 and true, a status of 5 gives 0 and
     * false. An entrusted device asks its deposit record, and a missing record counts as true. Any
     * other device gets true.
     */
    override val isSupportDeviceReboot: Boolean get() {
        MethodTrace.enter(32238)
        val isSupportDeviceReboot = if (isSharedDevice) {
            shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                ) and 2 == 2
        } else if (isEntrustDevice) {
            val findDepositDevice = depositService.findDepositDevice(device.cloudDeviceID)
            findDepositDevice?.isSupportPlayback() ?: true
        } else {
            true
        }
        MethodTrace.exit(32238)
        return isSupportDeviceReboot
    }


    /**
     * False when the channel bean is missing.
     */
    override val isRemoteAddedOnly: Boolean get() {
        MethodTrace.enter(32546)
        val isRemotedOnly = device.getChannelBeanByID(channelId)?.isDevRemoteAddedOnly ?: false
        MethodTrace.exit(32546)
        return isRemotedOnly
    }

    override val isZoomDualDevice: Boolean get() {
        MethodTrace.enter(32559)
        val isZoomDualDevice = device.isZoomDualDevice()
        MethodTrace.exit(32559)
        return isZoomDualDevice
    }

    /**
     * False when the channel bean is missing.
     */
    override val isRemoteOnlineOnly: Boolean get() {
        MethodTrace.enter(32553)
        val isRemoteOnlineOnly = device.getChannelBeanByID(channelId)?.isRemoteOnlineOnly ?: false
        MethodTrace.exit(32553)
        return isRemoteOnlineOnly
    }

    /**
     * The device-level flag short-circuits; only when it is false does hasNVRSensorChannelPair
     * run, which may look up several channel beans.
     */
    override val isPanoramaCloseupDevice: Boolean get() {
        MethodTrace.enter(32556)
        val isPanoramaCloseupDevice = device.isPanoramaCloseupDevice()||hasNVRSensorChannelPair()
        MethodTrace.exit(32556)
        return isPanoramaCloseupDevice
    }

    override val isStitching: Boolean get() {
        MethodTrace.enter(32916)
        val isStitching = device.isStitching
        MethodTrace.exit(32916)
        return isStitching
    }

    override val isSupportQuickAudioPlay: Boolean get() {
        MethodTrace.enter(32913)
        val isSupportQuickAudioPlay = device.isSupportQuickAudioPlay
        MethodTrace.exit(32913)
        return isSupportQuickAudioPlay
    }

    override val isSupportQuickAudioPlayRemoteSystem: Boolean get() {
        MethodTrace.enter(32971)
        val isSupportQuickAudioPlayRemoteSystem = device.isSupportQuickAudioPlayRemoteSystem
        MethodTrace.exit(32971)
        return isSupportQuickAudioPlayRemoteSystem
    }

    override val isSupportQuickAudioPlayRemoteUserDefine: Boolean get() {
        MethodTrace.enter(32969)
        val isSupportQuickAudioPlayRemoteUserDefine = device.isSupportQuickAudioPlayRemoteUserDefine
        MethodTrace.exit(32969)
        return isSupportQuickAudioPlayRemoteUserDefine
    }

    override val isSupportMeshCall: Boolean get() {
        MethodTrace.enter(32994)
        val isSupportMeshCall = device.isSupportMeshCall
        MethodTrace.exit(32994)
        return isSupportMeshCall
    }

    /**
     * Also reached through isSupportDualStream, which forwards here.
     */
    fun isSupportMeshCallHangup(): Boolean {
        MethodTrace.enter(32996)
        val isSupportMeshCallHangup = device.isSupportMeshCallHangup
        MethodTrace.exit(32996)
        return isSupportMeshCallHangup
    }

    /**
     * Also reached through isSupportDeviceStorage, which forwards here.
     */
    fun isSupportMeshCallReject(): Boolean {
        MethodTrace.enter(32998)
        val isSupportMeshCallReject = device.isSupportMeshCallReject
        MethodTrace.exit(32998)
        return isSupportMeshCallReject
    }
    /**
     * The argument is passed as the second argument of isChannelSupport, next to this instance's
     * channelId; hasAbility makes the same call, and isSupportAudio passes 9.
     */
    override fun isChannelSupportSpeech(channel: Int): Boolean {
        MethodTrace.enter(32965)
        val isChannelSupportSpeech = device.isChannelSupport(channelId, channel)
        MethodTrace.exit(32965)
        return isChannelSupportSpeech
    }

    /**
     * Fish-eye or dual-stitching devices qualify unless they are battery doorbells.
     */
    override val isSupportPageChange: Boolean get() {
        MethodTrace.enter(32983)
        val isSupportPageChange =
            (device.isSupportFishEye||device.isDualStitching) && !device.isBatteryDoorbell()
        MethodTrace.exit(32983)
        return isSupportPageChange
    }

    override val isSupportConnectWifi: Boolean get() {

        MethodTrace.enter(32955)
        val isSupportConnectWifi = device.isSupportConnectWifi
        MethodTrace.exit(32955)
        return isSupportConnectWifi
    }

    /**
     * Reads the device method as spelled there, isSupportGetHistroyWifiInfo.
     */
    override val isSupportGetHistoryWifiInfo: Boolean get() {
        MethodTrace.enter(32958)
        val isSupportGetHistoryWifiInfo = device.isSupportGetHistroyWifiInfo()
        MethodTrace.exit(32958)
        return isSupportGetHistoryWifiInfo
    }

    override val isRobot: Boolean get() {
        MethodTrace.enter(32963)
        val isRobot = device.isRobot()
        MethodTrace.exit(32963)
        return isRobot
    }

    override val isShareFromVMS: Boolean get() {
        MethodTrace.enter(32943)
        val isShareFromVMS = device.isShareFromVMS
        MethodTrace.exit(32943)
        return isShareFromVMS
    }

    override val isSupportRecordPlan: Boolean get() {
        MethodTrace.enter(32946)
        val isSupportRecordPlan = device.isSupportRecordPlan
        MethodTrace.exit(32946)
        return isSupportRecordPlan
    }

    override val isMobileAccess: Boolean get() {
        MethodTrace.enter(32897)
        val isMobileAccess = device.isMobileAccess
        MethodTrace.exit(32897)
        return isMobileAccess
    }

    override val isSupportLTE: Boolean get() {
        MethodTrace.enter(32894)
        val isSupportLTE = device.isSupportLTE
        MethodTrace.exit(32894)
        return isSupportLTE
    }

    override val isSupportMusicPlay: Boolean get() {
        MethodTrace.enter(32883)
        val isSupportMusicPlay = device.isSupportMusicPlay
        MethodTrace.exit(32883)
        return isSupportMusicPlay
    }

    override val isSupportBlueTooth: Boolean get() {
        MethodTrace.enter(32886)
        val isSupportBlueTooth = device.isSupportBlueTooth
        MethodTrace.exit(32886)
        return isSupportBlueTooth
    }

    override val isBlueToothEnable: Boolean get() {
        MethodTrace.enter(32905)
        val isBlueToothEnable = device.isBlueToothEnable
        MethodTrace.exit(32905)
        return isBlueToothEnable
    }

    override val isSupportRemotePlay: Boolean get() {
        MethodTrace.enter(32904)
        val isRemotePlay = device.isSupportRemotePlay
        MethodTrace.exit(32904)
        return isRemotePlay
    }

    override val isNVRFactory: Boolean get() {
        MethodTrace.enter(32902)
        val isNVRFactory = device.isNVRFactory()
        MethodTrace.exit(32902)
        return isNVRFactory
    }

    override val isSupportDeposit: Boolean get() {
        MethodTrace.enter(32948)
        val isSupportDeposit = device.isSupportDeposit
        MethodTrace.exit(32948)
        return isSupportDeposit
    }

    override val isSupportLowPower: Boolean get() {
        MethodTrace.enter(32921)
        val isSupportLowPower = device.isSupportLowPower
        MethodTrace.exit(32921)
        return isSupportLowPower
    }

    override val isSupportBatteryCapability: Boolean get() {
        MethodTrace.enter(32938)
        val isSupportBatteryCapability = device.isSupportBatteryCapability
        MethodTrace.exit(32938)
        return isSupportBatteryCapability
    }

    /**
     * Returns the same device flag as isDualStitching below.
     */
    override val isDualStitchingDevice: Boolean get() {
        MethodTrace.enter(33611)
        val isDualStitching = device.isDualStitching
        MethodTrace.exit(33611)
        return isDualStitching
    }

    override val isDualStitching: Boolean get() {
        MethodTrace.enter(32918)
        val isDualStitching = device.isDualStitching
        MethodTrace.exit(32918)
        return isDualStitching
    }

    /**
     * Reads the low-power capability directly, without checking isSupportLowPower first;
     * isDeviceWakeUpEnable is the member that combines both.
     */
    override val isSupportWakeup: Boolean get() {
        MethodTrace.enter(32925)
        val isSupportWakeup = device.lowPowerCapability.wakeUpSupport
        MethodTrace.exit(32925)
        return isSupportWakeup
    }

    override val wakeupTime: Int get() {
        MethodTrace.enter(32933)
        val timer = device.lowPowerCapability.wakeUpTime
        MethodTrace.exit(32933)
        return timer
    }

    override val isSupportCloudConnStatus: Boolean get() {
        MethodTrace.enter(32940)
        val isSupportCloudConnStatus = device.isSupportCloudConnStatus
        MethodTrace.exit(32940)
        return isSupportCloudConnStatus
    }

    override val isSupportShare: Boolean get() {
        MethodTrace.enter(32158)
        val isSupportShare = device.isSupportShare
        MethodTrace.exit(32158)
        return isSupportShare
    }

    /**
     * Asks the device itself, while isDoorbellDevice below decides from deviceSubType, so the two
     * can differ for a channel of a type-1 device.
     */
    override val isDoorBell: Boolean get() {
        MethodTrace.enter(32484)
        val isDoorbellDevice = device.isDoorBell()
        MethodTrace.exit(32484)
        return isDoorbellDevice
    }

    /**
     * deviceSubType comes from the bound channel for type-1 devices and is -1 when that channel's
     * bean is missing; UiHelper.isSpecialType makes the decision from that number.
     */
    override val isDoorbellDevice: Boolean get() {
        MethodTrace.enter(32483)
        val isDoorbellDevice = UiHelper.isSpecialType(deviceSubType)
        MethodTrace.exit(32483)
        return isDoorbellDevice
    }

    override val isSupportVerificationChangePwd: Boolean get() {
        MethodTrace.enter(32443)
        val isSupportVerificationChangePwd = device.isSupportVerificationChangePwd
        MethodTrace.exit(32443)
        return isSupportVerificationChangePwd
    }

    /**
     * Returns this channel bean's isSupportPanoramaStitchCloseUp, or false without a bean.
     * channelIDs, isGunBallDevice and isMultiSensorLinkageDevice depend on this result.
     */
    override fun isSupportAlarm(): Boolean {
        MethodTrace.enter(33338)
        val result =device.getChannelBeanByID(channelId)?.isSupportPanoramaStitchCloseUp()?:false
        MethodTrace.exit(33338)
        return result
    }

    override val isAIDevice: Boolean get() {
        MethodTrace.enter(32989)
        val isAIDevice = device.isAIDevice()
        MethodTrace.exit(32989)
        return isAIDevice
    }

    override val type: Int get() {
        MethodTrace.enter(32455)
        val type = device.type
        MethodTrace.exit(32455)
        return type
    }

    override val isCorridorVertical: Boolean get() {
        MethodTrace.enter(32504)
        val isCorridorVertical = device.isCorridorVertical()
        MethodTrace.exit(32504)
        return isCorridorVertical
    }


    override val microphoneVolume: Int get() {
        MethodTrace.enter(32493)
        val microphoneVolume = device.microphoneVolume
        MethodTrace.exit(32493)
        return microphoneVolume
    }

    /**
     * Asks whether this instance's channel is online, not the whole device.
     */
    override val isOnline: Boolean get() {
        MethodTrace.enter(32892)
        val isOnline = device.isOnline(channelId)
        MethodTrace.exit(32892)
        return isOnline
    }

    override val isDoorbellMate: Boolean get() {
        MethodTrace.enter(33570)
        val isDoorbellMate = device.isDoorbellMate()
        MethodTrace.exit(33570)
        return isDoorbellMate
    }

    override val playerHeightWidthRatio: Float get() {
        MethodTrace.enter(33572)
        val ratio = device.playerHeightWidthRatio
        MethodTrace.exit(33572)
        return ratio
    }

    override val screenDisplayRatioStr: String get() {
        MethodTrace.enter(33574)
        val playerScreenDisplayRatioStr = device.screenDisplayRatioStr
        MethodTrace.exit(33574)
        return playerScreenDisplayRatioStr
    }

    override val isSpecialPlayerDisplayRatio: Boolean get() {
        MethodTrace.enter(33575)
        val isSpecialPlayerDisplayRatio = device.isSpecialPlayerDisplayRatio()
        MethodTrace.exit(33575)
        return isSpecialPlayerDisplayRatio
    }

    override val IP: String get() {
        MethodTrace.enter(33406)
        val ip = device.ip
        MethodTrace.exit(33406)
        return ip
    }

    override val isSupportShadow: Boolean get() {
        MethodTrace.enter(33396)
        val isSupportShadow = device.isSupportShadow
        MethodTrace.exit(33396)
        return isSupportShadow
    }

    override val isSupportPrivacyProtection: Boolean get() {
        MethodTrace.enter(33388)
        val isSupportPrivacyProtection = device.isSupportPrivacyProtection
        MethodTrace.exit(33388)
        return isSupportPrivacyProtection
    }

    override val maxMediaServerPlaybackChn: Int get() {
        MethodTrace.enter(33383)
        val ch = device.maxMediaServerPlaybackChn
        MethodTrace.exit(33383)
        return ch
    }

    /**
     * Falls back to -1 when the channel has no bean.
     */
    override fun getChannelSensorType(channelID: Int): Int {
        MethodTrace.enter(33824)
        val type = device.getChannelBeanByID(channelID)?.getSensorType() ?: -1
        MethodTrace.exit(33824)
        return type
    }

    override val isCheapBatteryDoorbell: Boolean get() {
        MethodTrace.enter(33446)
        val isCheapBatteryDoorbell = device.isCheapBatteryDoorbell()
        MethodTrace.exit(33446)
        return isCheapBatteryDoorbell
    }

    override val isBatteryDoorbell: Boolean get() {
        MethodTrace.enter(32487)
        val isBatteryDoorbell = device.isBatteryDoorbell()
        MethodTrace.exit(32487)
        return isBatteryDoorbell
    }

    override val isSupportThirdStream: Boolean get() {
        MethodTrace.enter(33444)
        val isSupportThirdStream = device.isSupportThirdStream
        MethodTrace.exit(33444)
        return isSupportThirdStream
    }

    override val isSupportTimeLapse: Boolean get() {
        MethodTrace.enter(33424)
        val isSupportTimeLapse = device.isSupportTimeLapse
        MethodTrace.exit(33424)
        return isSupportTimeLapse
    }

    override val isLowPowerIPC: Boolean get() {
        MethodTrace.enter(33421)
        val isLowPowerIPC = device.isLowPowerIPC()
        MethodTrace.exit(33421)
        return isLowPowerIPC
    }

    /**
     * Non-shared devices get an empty string without contacting the share service; shared ones
     * read the unit ID from the share play info for the clamped channel.
     */
    override val videoShareUnitId: String get() {
        MethodTrace.enter(33418)
        val unitId = if (isSharedDevice) {
            val instance = shareService
            val sharePlayInfo = instance.getSharePlayInfo(
                device.cloudDeviceID,
                channelId.coerceAtLeast(0),
                false
            )
            sharePlayInfo.videoShareUnitId
        } else {
            ""
        }
        MethodTrace.exit(33418)
        return unitId
    }

    override val isSupportPlaybackPPR: Boolean get() {
        MethodTrace.enter(34046)
        val isSupportPlaybackPPR = device.isSupportPlaybackPPR
        MethodTrace.exit(34046)
        return isSupportPlaybackPPR
    }

    override val isSupportPlaybackPTR: Boolean get() {
        MethodTrace.enter(34048)
        val isSupportPlaybackPTR = device.isSupportPlaybackPTR
        MethodTrace.exit(34048)
        return isSupportPlaybackPTR
    }

    /**
     * Returns 5 for a battery doorbell, a doorbell mate, or a channel passing
     * isChannelSupportMotion, which also needs listType 0; any other device gets 0. The checks
     * short-circuit left to right, so the channel bean is looked up only when both device checks
     * are false.
     */
    override val aVSyncMode: Int get() {
        MethodTrace.enter(33752)
        val result = if (isBatteryDoorbell || device.isDoorbellMate() || isChannelSupportMotion(channelId))
            5
        else
            0

        MethodTrace.exit(33752)
        return result
    }

    override val contactRecordID: String get() {
        MethodTrace.enter(34032)
        val result =device.contactRecordID
        MethodTrace.exit(34032)
        return result
    }

    /**
     * Passes devID and channelID to getMultiSensorChannelIds and returns its array.
     */
    override val alternateChannelIDs: IntArray get() {
        MethodTrace.enter(32838)
        val ret =  getMultiSensorChannelIds(devID, channelID)
        MethodTrace.exit(32838)
        return ret
    }

    /**
     * Only IPCs can qualify. A device-level AOV flag answers true on its own; otherwise at least
     * one listed channel's bean must support AOV. A null list, an empty list, or channels without
     * beans give false.
     */
    override fun isChannelIdListSupported(channelIDs: IntArray?): Boolean {
        MethodTrace.enter(33957)
        val ret = if (device.isIPC()) {
            if (device.isSupportPlaybackAOV) {
                true
            } else {
                channelIDs?.any { channelID ->
                    val result = device.getChannelBeanByID(channelID)?.isSupportPlaybackAOV()?: false
                    result
                } ?: false
            }
        } else {
            false
        }
        MethodTrace.exit(33957)
        return ret
    }

    /**
     * Same shape as isChannelIdListSupported, with the VD playback flags in place of AOV.
     */
    override fun isChannelIdListValid(channelIDs: IntArray?): Boolean {
        MethodTrace.enter(33936)
        val ret = if (device.isIPC()) {
            if (device.isSupportPlaybackVD) {
                true
            } else {
                channelIDs?.any { channelID ->
                    val result =  device.getChannelBeanByID(channelID)?.isSupportPlaybackVD()?:false
                    result
                } ?: false
            }
        } else {
            false
        }
        MethodTrace.exit(33936)
        return ret
    }

    override val isDevSupportPlaybackPPD: Boolean get() {
        MethodTrace.enter(33849)
        val isDevSupportPrivacyProtection = device.isSupportPlaybackPPD
        MethodTrace.exit(33849)
        return isDevSupportPrivacyProtection
    }

    override val isSupportObvaZo: Boolean get() {
        MethodTrace.enter(33758)
        val isSupportObvaZo = device.isSupportObvaZo
        MethodTrace.exit(33758)
        return isSupportObvaZo
    }

    /**
     * The AR-mode flag counts only for devices that are not others' devices.
     */
    override val isSupportARMode: Boolean get() {
        MethodTrace.enter(33765)
        val result =device.isSupportARMode&&!device.isOthers()
        MethodTrace.exit(33765)
        return result
    }

    /**
     * Three sources are tried in order and the first true one wins: the device-level flag,
     * isSupportAlarm for this channel, and the gun-ball flag in this channel's multi-sensor
     * capability. A missing bean makes the last one false.
     */
    override val isGunBallDevice: Boolean get() {
        MethodTrace.enter(33335)
        val isGunBallDevice = device.isGunBallDevice()||isSupportAlarm()||device.getChannelBeanByID(channelId)?.getNVRChannelMultiSensorCapability()?.isGunBallDevice()?:false
        MethodTrace.exit(33335)
        return isGunBallDevice
    }

    override val isUnsupportLinkagePlayback: Boolean get() {
        MethodTrace.enter(33992)
        val isUnsupportLinkagePlayback = device.isUnsupportLinkagePlayback
        MethodTrace.exit(33992)
        return isUnsupportLinkagePlayback
    }

    /**
     * Returns -1L when the channel has no bean; getMateDeviceId treats that value as absent.
     */
    override fun getDeviceIdUnderChannel(channelID: Int): Long {
        MethodTrace.enter(33680)
        val deviceId = device.getChannelBeanByID(channelID)?.getDeviceIdUnderChannel() ?: -1L
        MethodTrace.exit(33680)
        return deviceId
    }

    /**
     * Not traced. Devices other than doorbell mates get null. Otherwise the device ID under this
     * channel is looked up in storage with this listType, and its cloud ID is returned, with an
     * empty ID turned into null.
     */
    override fun getMateDeviceId(): String? {
        if (!device.isDoorbellMate()) return null
        val id = getDeviceIdUnderChannel(channelId)
        return if (id == -1L) null else TPDeviceInfoStorageContext.getDeviceBeanById(id, listType, -1).cloudDeviceID.ifEmpty { null }
    }

    override val isSupportPlaybackThumbPieces: Boolean get() {
        MethodTrace.enter(33683)
        val isSupportPlaybackThumbPieces = device.isSupportPlaybackThumbPieces
        MethodTrace.exit(33683)
        return isSupportPlaybackThumbPieces
    }

    /**
     * Not traced; the same flag isSupportChannelSwitch returns.
     */
    override val isSupportCloudStorage: Boolean get() = device.isSupportCloudStorage

    /**
     * Same call as isChannelSupportSpeech, with capabilityIndex in the second position.
     */
    override fun hasAbility(capabilityIndex: Int): Boolean = device.isChannelSupport(channelId, capabilityIndex)

    override val isStrictIPCDevice: Boolean get() {
        MethodTrace.enter(33674)
        val isStrictIPCDevice = device.isStrictIPCDevice()
        MethodTrace.exit(33674)
        return isStrictIPCDevice
    }

    override val serialNumber: String get() {
        MethodTrace.enter(33671)
        // The serial number is read from the channel bean's mac, and is empty when the bean is
        // missing.
        val serialNumber =device.getChannelBeanByID(channelId)?.mac
        MethodTrace.exit(33671)
        return serialNumber ?: ""
    }

    override fun needAdjustPtzBeforeCalibration(): Boolean {
        MethodTrace.enter(33624)
        val result = device.needAdjustPtzBeforeCalibration()
        MethodTrace.exit(33624)
        return result
    }

    override val isSupportIndependentCalibChannel: Boolean get() {
        MethodTrace.enter(33831)
        val result = device.isSupportIndependentCalibChannel
        MethodTrace.exit(33831)
        return result
    }

    /**
     * Wraps the argument channel's bean in a ChannelListItem with this listType and asks it for
     * the ratio. A missing bean gives the fixed 0.5625f instead.
     */
    override fun getChannelAspectRatio(channelID: Int): Float {
        MethodTrace.enter(33663)
        val channelBeanByID = device.getChannelBeanByID(channelID)
        val aspectRatio =
            channelBeanByID?.let { ChannelListItem(it, listType).getChannelDevicePlayerHeightWidthRatio() } ?: 0.5625f
        MethodTrace.exit(33663)
        return aspectRatio
    }

    override val isSupportCheckLinkageUsableStatus: Boolean get() {
        MethodTrace.enter(33835)
        val isSupportCheckLinkageUsableStatus = device.isSupportCheckLinkageUsableStatus
        MethodTrace.exit(33835)
        return isSupportCheckLinkageUsableStatus
    }


    /**
     * Returns the device's nullable answer as is, so callers must handle null.
     */
    override fun getRequestParamChannelID(channelID: Int, forbidZ: Boolean): Int? {
        MethodTrace.enter(33837)
        val requestParamChannelID = device.getRequestParamChannelID(channelID, forbidZ)
        MethodTrace.exit(33837)
        return requestParamChannelID
    }

    override val isSupportGetBackendFrameStatus: Boolean get() {
        MethodTrace.enter(33843)
        val isSupportGetBackendFrameStatus = device.isSupportGetBackendFrameStatus
        MethodTrace.exit(33843)
        return isSupportGetBackendFrameStatus
    }


    override val isDevSupportSmartSearchCapability: Boolean get() {
        MethodTrace.enter(33995)
        val isDevSupportSmartSearchCapability = device.isDevSupportSmartSearchCapability()
        MethodTrace.exit(33995)
        return isDevSupportSmartSearchCapability
    }
    override val textSearchCapability: PlaybackTextSearchCapability get() {
        MethodTrace.enter(34011)
        val textSearchCapability = device.playbackTextSearchCapability
        MethodTrace.exit(34011)
        return textSearchCapability
    }

    /**
     * Reads the image search capability flag; isSupportDeviceWifi forwards here.
     */
    fun isSupportSpecialFeature(): Boolean {
        MethodTrace.enter(33998)
        val isSupportPlaybackImageSearchCapability = device.isSupportPlaybackImageSearchCapability
        MethodTrace.exit(33998)
        return isSupportPlaybackImageSearchCapability
    }

    /**
     * Reads the text search capability flag.
     */
    override val isSupportRemoteSearch: Boolean get() {
        MethodTrace.enter(34001)
        val isSupportPlaybackTextSearchCapability =  device.isSupportPlaybackTextSearchCapability
        MethodTrace.exit(34001)
        return isSupportPlaybackTextSearchCapability
    }

    override val playbackImageSearchCapability: PlaybackImageSearchCapability get() {
        MethodTrace.enter(34008)
        val playbackImageSearchCapability = device.playbackImageSearchCapability
        MethodTrace.exit(34008)
        return playbackImageSearchCapability
    }

    override val isSupportThumbnailDownloadFlowControl: Boolean get() {
        MethodTrace.enter(33985)
        val isSupportThumbnailDownloadFlowControl = device.isSupportThumbnailDownloadFlowControl
        MethodTrace.exit(33985)
        return isSupportThumbnailDownloadFlowControl
    }


    override val devID: String get() {
        MethodTrace.enter(32174)
        val devID = device.devID
        MethodTrace.exit(32174)
        return devID
    }

    /**
     * Not traced; returns the constructor's channelId. isSupportPlaybackAOV, alternateChannelIDs
     * and getChannelStatus read the channel through this property.
     */
    override val channelID: Int get() {
        return channelId
    }


    override val deviceID: Long get() {
        MethodTrace.enter(32457)
        val deviceID = device.deviceID
        MethodTrace.exit(32457)
        return deviceID
    }




    /**
     * Empty when the argument channel has no bean.
     */
    override  fun getChannelName(channelID: Int): String {
        MethodTrace.enter(33382)
        val channelName =device.getChannelBeanByID(channelID)?.name?:""
        MethodTrace.exit(33382)
        return channelName

    }

    /**
     * Empty unless the device is an NVR, this channel passes isSupportAlarm and its bean exists.
     * In that case the result is [stitch sub - 1, stitch main - 1], so sub 3 and main 4 give [2,
     * 3]. getNVRMultiSensorChannelPair reads index 0 as its first array. The bean is looked up
     * here and again inside isSupportAlarm.
     */
    override val channelIDs: IntArray get() {
        MethodTrace.enter(33349)
        val ret = if (!device.isNVR() || !isSupportAlarm()) {
            null
        } else {
            val bean = device.getChannelBeanByID(channelId)
            val nvrMultiSensorChannel = bean
            if (nvrMultiSensorChannel != null) {
                intArrayOf(
                    nvrMultiSensorChannel.getStitchSubChannelID() - 1,
                    nvrMultiSensorChannel.getStitchMainChannelID() - 1
                )
            } else {
                null
            }
        }
        MethodTrace.exit(33349)
        return ret ?: IntArray(0)
    }

    /**
     * True for battery doorbells and smart locks only.
     */
    override val isSupportDeviceRecord: Boolean get() {
        MethodTrace.enter(33515)
        val result = device.isBatteryDoorbell() || device.isSmartLock()
        MethodTrace.exit(33515)
        return result
    }

    /**
     * Answers from the device's 9:16 stream ratio check; isSupportDeviceLog forwards here.
     */
    override fun isSupportDeviceAudio(): Boolean {
        MethodTrace.enter(33465)
        val result = device.isStream9to16Ratio()
        MethodTrace.exit(33465)
        return result
    }

    /**
     * Answers from the device's 3:4 stream ratio check.
     */
    override val isSupportDeviceSnapshot: Boolean get() {
        MethodTrace.enter(33467)
        val result = device.isStream3to4Ratio()
        MethodTrace.exit(33467)
        return result
    }

    override val isOnlySupport4To3Ratio: Boolean get() {
        MethodTrace.enter(33460)
        val result = device.isOnlySupport4To3Ratio
        MethodTrace.exit(33460)
        return result
    }

    /**
     * All three must hold: low-power support, this channel online, and wake-up support in the
     * low-power capability.
     */
    override val isDeviceWakeUpEnable: Boolean get() {
        MethodTrace.enter(33511)
        val result = device.isSupportLowPower&&device.isOnline(channelId)&& device.lowPowerCapability.wakeUpSupport
        MethodTrace.exit(33511)
        return result
    }

    override val isStreamVertical: Boolean get() {
        MethodTrace.enter(33473)
        val result = device.isStreamVertical()
        MethodTrace.exit(33473)
        return result
    }

    override val isShareFromOthers: Boolean get() {
        MethodTrace.enter(32961)
        val result = device.isShareFromOthers()
        MethodTrace.exit(32961)
        return result
    }


    override val isShareDeviceSupportSyncPreview: Boolean get() {
        MethodTrace.enter(33757)
        val result = device.isShareDeviceSupportSyncPreview()
        MethodTrace.exit(33757)
        return result
    }

    override val isDeviceSupportSetCloudSpeed: Boolean get() {
        MethodTrace.enter(32365)
        val result = device.isSupportSetCloudSpeed
        MethodTrace.exit(32365)
        return result
    }

    override val isDoubleSensorGunBallDevice: Boolean get() {
        MethodTrace.enter(32562)
        val result = device.isDoubleSensorGunBallDevice()
        MethodTrace.exit(32562)
        return result
    }

    override val isFishEyeCenterCalibration: Boolean get() {
        MethodTrace.enter(32521)
        val result = device.isFishEyeCenterCalibration
        MethodTrace.exit(32521)
        return result
    }

    override val PTZCapability: DevicePTZCapability get() {
        MethodTrace.enter(32978)
        val result = device.ptzCapability
        MethodTrace.exit(32978)
        return result
    }

    /**
     * Concatenates the first and second arrays of channelRatioPair, so ([1], [0, 2]) gives [1, 0,
     * 2], and an empty pair gives an empty array. Each read recomputes channelRatioPair, which may
     * walk the whole channel list.
     */
    override val multiSensorChannelID: IntArray get() {
        MethodTrace.enter(32828)
        val ret = channelRatioPair?.let{pair -> pair.first + pair.second}
        MethodTrace.exit(32828)
        return ret ?: IntArray(0)
    }

    override val defaultQuality: Int get() {
        MethodTrace.enter(32219)
        val result = device.defaultQuality
        MethodTrace.exit(32219)
        return result
    }

    override val isNVRMultiSensorChannel: Boolean get() {
        MethodTrace.enter(33772)
        val result = device.isNVRMultiSensorChannel
        MethodTrace.exit(33772)
        return result
    }

    override val speakerVolume: Int get() {
        MethodTrace.enter(32497)
        val result = device.speakerVolume
        MethodTrace.exit(32497)
        return result
    }

    override val isMultiSensorStrictIPC: Boolean get() {
        MethodTrace.enter(32500)
        val result = device.isMultiSensorStrictIPC()
        MethodTrace.exit(32500)
        return result
    }

    override val imageSwitchFlipType: Int get() {
        MethodTrace.enter(32506)
        val result = device.imageSwitchFlipType
        MethodTrace.exit(32506)
        return result
    }


    /**
     * Returns the device's smart-search-plugin-enabled channel IDs; channelIdList is the member
     * that lists every channel.
     */
    override fun getAllChannelIdList(): List<Int> {
        MethodTrace.enter(34030)
        val result = device.smartSearchPluginEnabledChannelIDs
        MethodTrace.exit(34030)
        return result
    }

    override val cloudDeviceID: String get() {
        MethodTrace.enter(32163)
        val result = device.cloudDeviceID
        MethodTrace.exit(32163)
        return result
    }

    override val isSupportGetSIMConfig: Boolean get() {
        MethodTrace.enter(33740)
        val result = device.isSupportGetSIMConfig
        MethodTrace.exit(33740)
        return result
    }

    override val isSupportClientConnectionInfo: Boolean get() {
        MethodTrace.enter(33401)
        val result = device.isSupportClientConnectionInfo
        MethodTrace.exit(33401)
        return result
    }

    /**
     * The negation of isSpecialPlayerDisplayRatio.
     */
    override val isSupportSwitchScaleMode: Boolean get() {
        MethodTrace.enter(33778)
        val result = !device.isSpecialPlayerDisplayRatio()
        MethodTrace.exit(33778)
        return result
    }

    /**
     * Reads the device's simCardSum field.
     */
    override val simCardNum: Int get() {
        MethodTrace.enter(33747)
        val result = device.simCardSum
        MethodTrace.exit(33747)
        return result
    }

    /**
     * Answers from the device's SIM card smart switch flag.
     */
    override val isSupportDeviceUserManage: Boolean get() {
        MethodTrace.enter(33742)
        val result = device.isSupportSIMCardSmartSwitch
        MethodTrace.exit(33742)
        return result
    }

    override val isImageSwitchOn: Boolean get() {
        MethodTrace.enter(33403)
        val result = device.isImageSwitchOn()
        MethodTrace.exit(33403)
        return result
    }


    /**
     * For shared devices the flag survives only if the share status has 0x10 set: 0x30 and 0x10
     * gives 0x10 and true, 0x20 gives 0 and false. Zoom, motor and PTZ use the same mask.
     */
    override val isDeviceSupportSwitchZoomMultiple: Boolean get() {
        MethodTrace.enter(32413)
        var isSupportZoomSwitchMultiple: Boolean = device.isSupportZoomSwitchMultiple
        if (isSupportZoomSwitchMultiple && isSharedDevice) {
            isSupportZoomSwitchMultiple = shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                ) and 0x10 > 0
        }
        MethodTrace.exit(32413)
        return isSupportZoomSwitchMultiple
    }

    override val isDeviceSupportDownloadVideo: Boolean get() {
        MethodTrace.enter(32439)
        val result = device.isSupportDownloadVideo
        MethodTrace.exit(32439)
        return result
    }


    override val isPluginSupportPassengerFlow: Boolean get() {
        MethodTrace.enter(32341)
        val result = device.isSupportPluginPassengerStatistics
        MethodTrace.exit(32341)
        return result
    }

    override val isDeviceSupportTimeMiniature: Boolean get() {
        MethodTrace.enter(32436)
        val result = device.isSupportTimeMiniature
        MethodTrace.exit(32436)
        return result
    }

    override val isDeviceSupportMediaEncrypt: Boolean get() {
        MethodTrace.enter(32428)
        val result = device.isSupportMediaEncrypt
        MethodTrace.exit(32428)
        return result
    }

    /**
     * Sorts a copy of the multi-sensor IDs, so [3, 1] becomes [1, 3]. When there are none, the
     * result holds just this channel, so it is never empty; for channelId -1 that single entry is
     * -1.
     */
    override val sortedMultiSensorChannelIDs: IntArray get() {
        MethodTrace.enter(32834)
        val result = multiSensorChannelID.takeIf { it.isNotEmpty() }?.sortedArray() ?: intArrayOf(channelId)
        MethodTrace.exit(32834)
        return result
    }

    override val isSupportCallRecord: Boolean get() {
        MethodTrace.enter(32479)
        // Passes listType on, so the answer can differ between lists for the same device.
        val result = device.isSupportCallRecord(listType)
        MethodTrace.exit(32479)
        return result
    }

    override val isDeviceSupportScanTour: Boolean get() {
        MethodTrace.enter(32350)
        val result = device.isSupportScanTour
        MethodTrace.exit(32350)
        return result
    }

    override val isDeviceSupportMultiPointTour: Boolean get() {
        MethodTrace.enter(32352)
        val result = device.isSupportMultiPointTour
        MethodTrace.exit(32352)
        return result
    }

    override val isDeviceSupportBacklashCalib: Boolean get() {
        MethodTrace.enter(32360)
        val result = device.isSupportBacklashCalib
        MethodTrace.exit(32360)
        return result
    }

    override val isDeviceSupportPathTour: Boolean get() {
        MethodTrace.enter(32355)
        val result = device.isSupportPathTour
        MethodTrace.exit(32355)
        return result
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.enter(32513)
        val result = device.isSupportFishEye
        MethodTrace.exit(32513)
        return result
    }

    override val isSupportSingleStream: Boolean get() {
        MethodTrace.enter(33438)
        val result = device.isSupportSingleStream
        MethodTrace.exit(33438)
        return result
    }

    /**
     * Returns the firmware version string as the status text.
     */
    override fun getDeviceStatusText(): String {
        MethodTrace.enter(32217)
        val statusText = device.firmwareVersion
        MethodTrace.exit(32217)
        return statusText
    }

    override val isFishEyeCircle: Boolean get() {
        MethodTrace.enter(32516)
        val result = device.isFishEyeCircle
        MethodTrace.exit(32516)
        return result
    }

    override val isSupportUniversalEventType: Boolean get() {
        MethodTrace.enter(33767)
        val result = device.isSupportUniversalEventType
        MethodTrace.exit(33767)
        return result
    }

    override val fishEyeRadius: Float get() {
        MethodTrace.enter(32531)
        val result = device.fishEyeRadius
        MethodTrace.exit(32531)
        return result
    }

    override val fishEyeCirlceCenterX: Float get() {
        MethodTrace.enter(32524)
        val result = device.fishEyeCirlceCenterX
        MethodTrace.exit(32524)
        return result
    }

    override val fishEyeCircleCenterY: Float get() {
        MethodTrace.enter(32528)
        val result = device.fishEyeCircleCenterY
        MethodTrace.exit(32528)
        return result
    }

    override val isDeviceSupportNeedReCalibrate: Boolean get() {
        MethodTrace.enter(32364)
        val result = device.isSupportNeedReCalibrate
        MethodTrace.exit(32364)
        return result
    }

    /**
     * Answers from isDoorbellDualDevice; isSupportDeviceTimeZone forwards here.
     */
    fun isSupportTimeZone(): Boolean {
        MethodTrace.enter(32327)
        val result = device.isDoorbellDualDevice()
        MethodTrace.exit(32327)
        return result
    }

    override val fishEyeInvalidPixelRatio: Float get() {
        MethodTrace.enter(32522)
        val result = device.fishEyeInvalidPixelRatio
        MethodTrace.exit(32522)
        return result
    }

    /**
     * Same share mask step as isDeviceSupportSwitchZoomMultiple. shouldHideZoomError negates this
     * result, so it also makes a share call for shared devices.
     */
    override val isDeviceSupportZoom: Boolean get() {
        MethodTrace.enter(32401)
        var isSupportZoom: Boolean = device.isSupportZoom
        if (isSupportZoom && isSharedDevice) {
            isSupportZoom = shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                ) and 0x10 > 0
        }
        MethodTrace.exit(32401)
        return isSupportZoom
    }

    override val isDeviceSinglePanRangeDirect: Boolean get() {
        MethodTrace.enter(32402)
        val result = device.isSupportSinglePanRangeDirect
        MethodTrace.exit(32402)
        return result
    }

    override val isDeviceSingleTiltRangDirect: Boolean get() {
        MethodTrace.enter(32404)
        val result = device.isSupportSingleTiltRangDirect
        MethodTrace.exit(32404)
        return result
    }

    override val isDeviceSupportDynamicZoomMultiple: Boolean get() {
        MethodTrace.enter(32418)
        val result = device.isSupportDynamicZoomMultiple
        MethodTrace.exit(32418)
        return result
    }

    /**
     * Same 0x10 share mask step as zoom, applied to the device motor flag.
     */
    override val isDeviceSupportMotor: Boolean get() {
        MethodTrace.enter(32259)
        var isSupportMotor = device.isSupportMotor
        if (isSupportMotor && isSharedDevice) {
            isSupportMotor = shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                ) and 0x10 > 0
        }
        MethodTrace.exit(32259)
        return isSupportMotor
    }

    override val isDeviceSupportPassengerFlow: Boolean get() {
        MethodTrace.enter(32339)
        val result = device.isSupportPassengerStatistics
        MethodTrace.exit(32339)
        return result
    }

    override val isDeviceSupportManualCalibrate: Boolean get() {
        MethodTrace.enter(32334)
        val result = device.isSupportManualCalibrate
        MethodTrace.exit(32334)
        return result
    }

    override val isDeviceSupportMicrophone: Boolean get() {
        MethodTrace.enter(32315)
        val result = device.isSupportMicrophone
        MethodTrace.exit(32315)
        return result
    }

    override val subType: Int get() {
        MethodTrace.enter(32951)
        val result = device.subType
        MethodTrace.exit(32951)
        return result
    }

    /**
     * For devices whose type is 1, the subtype comes from the device bound to this channel, or -1
     * without a bean; any other type uses the device's own subtype.
     */
    override val deviceSubType: Int get() {
        MethodTrace.enter(32211)
        val subType = if (device.type == 1) {
            device.getChannelBeanByID(channelId)?.getChannelBindedDevSubType() ?: -1
        } else {
            device.subType
        }
        MethodTrace.exit(32211)
        return subType
    }

    override val deviceUuid: String get() {
        MethodTrace.enter(32221)
        val result = device.deviceUuid
        MethodTrace.exit(32221)
        return result
    }

    override val deviceAlias: String get() {
        MethodTrace.enter(32202)
        val result = device.alias
        MethodTrace.exit(32202)
        return result
    }

    /**
     * An NVR channel that needs recalibration returns false before any capability or share lookup.
     * Non-NVR devices and channelId -1 skip that check. The capability is asked for this channel,
     * then narrowed by the 0x10 share mask for shared devices.
     */
    override val isDeviceSupportMotorByPtzCapability: Boolean get() {
        MethodTrace.enter(32271)

        if (isNVRChannelDevice) {
            if (isDeviceSupportNeedReCalibrate) {
                MethodTrace.exit(32271)
                return false
            }
        }

        var isSupportMotor = device.isSupportMotorByPtzCapability(channelId)
        if (isSupportMotor && isSharedDevice) {
            isSupportMotor = shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                ) and 0x10 > 0
        }
        MethodTrace.exit(32271)
        return isSupportMotor
    }

    override val isDeviceSupportPreset: Boolean get() {
        MethodTrace.enter(32308)
        val result = device.isSupportPreset
        MethodTrace.exit(32308)
        return result
    }

    override val deviceVoiceCallMode: Int get() {
        MethodTrace.enter(32535)
        val result = device.voiceCallMode
        MethodTrace.exit(32535)
        return result
    }

    override val doubleSensorChannelID: IntArray get() {
        MethodTrace.enter(32599)
        // Empty for devices without multi-sensor support or with no channels. Otherwise the result
        // always has two entries: [0] and [1].
        if (!device.isSupportMultiSensor
            || device.channelListSize == 0
        ) {
            MethodTrace.exit(32599)
            return IntArray(0)
        }
        val ids = IntArray(2)

        // Fish-eye channels go to index 1 and all others to index 0. Later channels overwrite
        // earlier ones, so the last of each kind wins, and a slot nobody fills stays 0. Channel 0
        // without fish-eye plus channel 1 with fish-eye gives [0, 1].
        if (device.isPanoramaCloseupDevice()) {
            for (channelBean in device.channelList) {
                if (channelBean.isSupportFishEye()) {
                    ids[1] = channelBean.getChannelID()
                } else {
                    ids[0] = channelBean.getChannelID()
                }
            }
        } else if (device.isGunBallDevice()) {
            // Here sensorType 1 goes to index 0 and every other type to index 1, again with the
            // last match winning. Channel 4 with type 1 and channel 5 with type 0 give [4, 5].
            for (channelBean in device.channelList) {
                if (channelBean.getSensorType() == 1) {
                    ids[0] = channelBean.getChannelID()
                } else {
                    ids[1] = channelBean.getChannelID()
                }
            }
        } else {
            // Without a sensor hint, list position decides: the second channel goes to index 1 and
            // the first to index 0. Fewer than two channels gives an empty array.
            val norm = device.channelList.getOrNull(1)
            if (norm == null) {
                MethodTrace.exit(32599)
                return IntArray(0)
            }
            ids[1] = norm.channelID

            val tele = device.channelList.getOrNull(0)
            if (tele == null) {
                MethodTrace.exit(32599)
                return IntArray(0)
            }
            ids[0] = tele.channelID
        }
        MethodTrace.exit(32599)
        return ids
    }

    override val isDeviceSupportHeatMap: Boolean get() {
        MethodTrace.enter(32347)
        val result = device.isSupportHeatMap
        MethodTrace.exit(32347)
        return result
    }

    /**
     * A null list from the device becomes an empty array, so callers never see null.
     */
    override fun getChannelSensorIDList(channelID: Int): IntArray {
        MethodTrace.enter(33689)
        val sensorList = device.getChannelSensorIDList(channelID)
        MethodTrace.exit(33689)
        return sensorList ?: IntArray(0)
    }

    /**
     * Returns the hardware version string as the type name.
     */
    override val deviceTypeName: String get() {
        MethodTrace.enter(32213)
        val deviceModel = device.hwVersion
        MethodTrace.exit(32213)
        return deviceModel
    }

    override val isSmartLock: Boolean get() {
        MethodTrace.enter(32489)
        val result = device.isSmartLock()
        MethodTrace.exit(32489)
        return result
    }

    /**
     * Empty when this channel has no bean.
     */
    override val channelAlias: String get() {
        MethodTrace.enter(33367)
        val result =device.getChannelBeanByID(channelId)?.alias ?: ""
        MethodTrace.exit(33367)
        return result
    }

    override val mac: String get() {
        MethodTrace.enter(32169)
        val mac = device.mac
        MethodTrace.exit(32169)
        return mac
    }

    override val factoryDeviceModel: String get() {
        MethodTrace.enter(32206)
        val deviceModel = device.factoryDeviceModel
        MethodTrace.exit(32206)
        return deviceModel
    }

    override val deviceModel: String get() {
        MethodTrace.enter(32204)
        val deviceModel = device.model
        MethodTrace.exit(32204)
        return deviceModel
    }


    /**
     * This instance's channel; isChannelBeanActive below checks an arbitrary channel the same way,
     * and both are false without a bean.
     */
    override val isChannelActive: Boolean get() {
        MethodTrace.enter(32184)
        val result = device.getChannelBeanByID(channelId)?.isActive ?: false
        MethodTrace.exit(32184)
        return result
    }

    /**
     * Devices not shared from VMS have permission. VMS-shared ones ask the share service for value
     * 32 on the clamped channel.
     */
    override fun isDeviceHasAudioPermission(): Boolean {
        MethodTrace.enter(33455)
        val hasPermission = if (!device.isShareFromVMS) {
            true
        } else {
            val isDeviceShareEnabled = shareService.isDeviceShareEnabled(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    32
                )
            isDeviceShareEnabled
        }
        MethodTrace.exit(33455)
        return hasPermission
    }

    /**
     * The permission check runs only after a capability passes, and isChannelSupportSpeech(9) runs
     * only when the microphone flag is false.
     */
    override val isSupportAudio: Boolean get() {
        MethodTrace.enter(33458)
        val result = (isDeviceSupportMicrophone||isChannelSupportSpeech(9))&&isDeviceHasAudioPermission()
        MethodTrace.exit(33458)
        return result
    }

    override val isNVR: Boolean get() {
        MethodTrace.enter(32446)
        val isNVR = device.isNVR()
        MethodTrace.exit(32446)
        return isNVR
    }

    override fun isChannelBeanActive(channelID: Int): Boolean {
        MethodTrace.enter(33828)
        val result = device.getChannelBeanByID(channelID)?.isActive ?: false
        MethodTrace.exit(33828)
        return result
    }

    /**
     * Precedence as in isChannelSupportFeature: (bean flag or false) && listType == 0, using the
     * argument channel's bean.
     */
    override fun isChannelSupportMotion(channelID: Int): Boolean {
        MethodTrace.enter(33638)
        val isChannelSupportSpecialFeature = device.getChannelBeanByID(channelID)?.isBatteryDoorbellInCameraDisplay()?:false  &&
                listType == 0
        MethodTrace.exit(33638)
        return isChannelSupportSpecialFeature
    }

    override val isIPC: Boolean get() {
        MethodTrace.enter(32909)
        val isIPC = device.isIPC()
        MethodTrace.exit(32909)
        return isIPC
    }
    /**
     * An NVR returns this channel's ID. A multi-sensor device with channels returns the first
     * fish-eye channel when it is panorama close-up, or the first dual-stitching channel when this
     * class's isGunBallDevice holds, falling back to 0 when none match. Every other case returns
     * 0.
     */
    override fun getChannelStatus(): Int {
        MethodTrace.enter(32874)
        val result = if (device.isNVR())
            channelID
        else
            if (device.isSupportMultiSensor
                && device.channelListSize != 0
            ) {
                if (device.isPanoramaCloseupDevice()) {
                    device.channelList.firstOrNull{channelBean -> channelBean.isSupportFishEye() }?.channelID?:0
                } else {
                    if (isGunBallDevice) {
                        device.channelList.firstOrNull{channelBean -> channelBean.isDualStitching() }?.channelID?:0
                    } else {
                        0
                    }
                }
            } else
                0
        MethodTrace.exit(32874)
        return result
    }

    /**
     * Two instances are equal when they have this class and their deviceID and type match;
     * channelId and listType take no part, so infos for two channels of one device compare equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(33598)
        if (this === other) {
            MethodTrace.exit(33598)
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            MethodTrace.exit(33598)
            return false
        }
        val otherInfo = other as DeviceChannelInfo
        val result =  deviceID == otherInfo.deviceID && type == otherInfo.type
        MethodTrace.exit(33598)
        return result
    }

    /**
     * Hashes the device record alone.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(33780)
        val result =device.hashCode()
        MethodTrace.exit(33780)
        return result
    }

    override val channelIdList: List<Int> get() {
        MethodTrace.enter(33798)
        // One ID per channel bean, in channel-list order.
        val result = device.channelList.map { it.channelID }
        MethodTrace.exit(33798)
        return result
    }

    /**
     * Each read builds a new list with a new ChannelPlaybackAdapter for every bean.
     */
    override val channelList: List<ChannelItem> get() {
        MethodTrace.enter(33820)
        val result = device.channelList.map { ChannelPlaybackAdapter(it)}
        MethodTrace.exit(33820)
        return result
    }

    override val channelTabStringList: ArrayList<String> get() {
        MethodTrace.enter(33737)
        val result = device.getChannelNames()
        MethodTrace.exit(33737)
        return result
    }

    override val sensorRotateType: Int get() {
        MethodTrace.enter(33432)
        val result = device.sensorRotateType
        MethodTrace.exit(33432)
        return result
    }

    override val channelRatioPair: Pair<IntArray, IntArray> get() {
        // Empty unless the device is multi-sensor or a doorbell mate and has at least one channel.
        MethodTrace.enter(32662)
        if (!(device.isSupportMultiSensor || device.isDoorbellMate()
                    ) || device.channelListSize == 0
        ) {
            MethodTrace.exit(32662)
            return Pair(IntArray(0), IntArray(0))
        }
        // A doorbell mate maps its two sensor IDs into single-entry arrays. A device-level
        // channelId of -1, or a sensor list not of size two, gives an empty pair.
        if (device.isDoorbellMate()) {
            if (channelId != -1) {
                val sensorList =
                    getChannelSensorIDList(channelId)
                val ret: Pair<IntArray, IntArray>? = if (sensorList == null || sensorList.size != 2) {
                    null
                } else {
                    Pair(
                        intArrayOf(sensorList[0]),
                        intArrayOf(sensorList[1])
                    )
                }
                MethodTrace.exit(32662)
                return ret ?: Pair(IntArray(0), IntArray(0))
            } else {
                MethodTrace.exit(32662)
                return Pair(IntArray(0), IntArray(0))
            }
        }
        // Devices shared from others count the share's actual channel number; all others count the
        // channel list. This count only chooses the branch, and the loop below still walks the
        // full list.
        val channelSize: Int
        channelSize = if (device.isShareFromOthers()) {
            device.shareDeviceActualChannelNum
        } else {
            device.channelListSize
        }
        val singleSensor = channelSize == 2
        // NVRs are decided before the channel count matters; a null split becomes an empty pair.
        if (device.isNVR()) {
            val pair = getNVRMultiSensorChannelPair()
            MethodTrace.exit(32662)
            return pair ?: Pair(IntArray(0), IntArray(0))
        } else if (singleSensor) {
            // Exactly two channels: doubleSensorChannelID is split into single-element arrays, so
            // [3, 5] gives ([3], [5]), and an empty result gives an empty pair.
            val ids = doubleSensorChannelID
            val ret = if (ids == null || ids.size != 2) {
                null
            } else {
                Pair(
                    intArrayOf(ids[0]),
                    intArrayOf(ids[1])
                )
            }
            MethodTrace.exit(32662)
            return ret ?: Pair(IntArray(0), IntArray(0))
        } else {
            // Any other count splits by sensorType: 1 goes to the first array and the rest to the
            // second. IDs 0, 1, 2 with types 1, 0, 0 give ([0], [1, 2]).
            val tele = ArrayList<Int>()
            val norm = ArrayList<Int>()
            var channelBean: ChannelBean
            for (iter in device.channelList) {
                channelBean = iter
                if (channelBean.getSensorType() == 1) {
                    tele.add(channelBean.getChannelID())
                } else {
                    norm.add(channelBean.getChannelID())
                }
            }
            MethodTrace.exit(32662)
            return Pair(tele.toIntArray(), norm.toIntArray())
        }
    }

    override val isSpyholeDoorbell: Boolean get() {
        MethodTrace.enter(33613)
        val result = device.isSpyholeDoorbell()
        MethodTrace.exit(33613)
        return result
    }

    fun isChannelSupportObjectSnapshot(channelID: Int): Boolean {
        MethodTrace.enter(34025)
        val result = device.isChannelSupportObjectSnapshot(channelID)
        MethodTrace.exit(34025)
        return result
    }

    /**
     * NVRs need the universal event type and at least one listed channel with human detect in its
     * event list. Doorbell dual devices are answered at device level, and so are devices without
     * multi-sensor support. Multi-sensor devices accept either the device flag or any listed
     * channel's flag. An empty list can still pass wherever the device flag alone decides.
     */
    override fun isSupportPlaybackPPD(channelIDs: IntArray): Boolean {
        MethodTrace.enter(33916)
        val result = if (device.isNVR()) {
            if (device.isSupportUniversalEventType) {
                channelIDs.any { channelID ->
                    device.getChannelBeanByID(channelID)?.isEventListSupportHumanDetect() ?: false
                }
            } else {
                false
            }
        } else if (device.isDoorbellDualDevice()) {
            // A doorbell channel takes the capability of the whole device
            if (channelId != -1) {
                deviceInfoService.getPlaybackTimeline(device.devID, -1, listType).isDevSupportPlaybackPPD
            } else {
                isDevSupportPlaybackPPD
            }
        } else if (!device.isSupportMultiSensor) {
            isDevSupportPlaybackPPD
        } else {
            // The device flag short-circuits, so channel beans are looked up only when it is
            // false.
            isDevSupportPlaybackPPD || channelIDs.any { channelID ->
                device.getChannelBeanByID(channelID)?.isSupportPlaybackPPD() ?: false
            }
        }
        MethodTrace.exit(33916)
        return result
    }

    /**
     * Same shape as isChannelIdListSupported, with the low-FPS flags; channelIDs is non-null here.
     */
    override fun isSupportPlaybackLowFPS(channelIDs: IntArray): Boolean {
        MethodTrace.enter(33983)
        val ret = if (device.isIPC()) {
            if (device.isSupportPlaybackLowFPS) {
                true
            } else {
                channelIDs.any { channelID ->
                    device.getChannelBeanByID(channelID)?.isSupportPlaybackLowFPS() ?: false
                }
            }
        } else {
            false
        }
        MethodTrace.exit(33983)
        return ret
    }

    override fun isSupportSearchVideoUniversalEventType(): Boolean {
        MethodTrace.enter(33771)
        val result = device.isSupportSearchVideoUniversalEventType
        MethodTrace.exit(33771)
        return result
    }

    fun isSupportPassPassengerStatistics(): Boolean {
        MethodTrace.enter(32344)
        val result = device.isSupportPassPassengerStatistics
        MethodTrace.exit(32344)
        return result
    }

    /**
     * Takes the first key in the iteration order of the map the device returns, or -1 when it is
     * empty.
     */
    override val calibGroupFirstChannel: Int get() {
        MethodTrace.enter(33620)
        val result = calibGroupMap.keys.firstOrNull() ?: -1
        MethodTrace.exit(33620)
        return result
    }

    override val calibGroupMap: Map<Int, Int> get() {
        MethodTrace.enter(33615)
        val result = device.calibGroupMap
        MethodTrace.exit(33615)
        return result
    }

    override val cloudSpeed: Int get() {
        MethodTrace.enter(33563)
        val result = device.cloudSpeed
        MethodTrace.exit(33563)
        return result
    }

    override val coverUri: String get() {
        MethodTrace.enter(34051)
        val result = device.coverUri
        MethodTrace.exit(34051)
        return result
    }

    /**
     * A single-sensor IPC uses the device alias. Everything else prefers this channel's alias and
     * falls back to the device alias when there is no bean.
     */
    override val deviceName: String get() {
        MethodTrace.enter(32201)
        val name = if (device.isIPC() && !isSupportMultiSensor) {
            device.alias
        } else {
            device.getChannelBeanByID(channelId)?.alias ?: device.alias
        }
        MethodTrace.exit(32201)
        return name
    }

    override val imageSwitchRotateType: Int get() {
        MethodTrace.enter(32510)
        val result = device.imageSwitchRotateType
        MethodTrace.exit(32510)
        return result
    }

    override val lowPowerCapability: DeviceLowPowerCapability get() {
        MethodTrace.enter(33427)
        val result = device.lowPowerCapability
        MethodTrace.exit(33427)
        return result
    }

    override val password: String get() {
        MethodTrace.enter(32187)
        val result = device.password
        MethodTrace.exit(32187)
        return result
    }

    override val isARModeEnabled: Boolean get() {
        MethodTrace.enter(32539)
        val result = device.isARModeEnabled
        MethodTrace.exit(32539)
        return result
    }

    override val isDeviceSupportPTZ: Boolean get() {
        MethodTrace.enter(32384)
        var isSupportPtz = device.isSupportPtz
        if (isSupportPtz && isSharedDevice) {
            isSupportPtz = shareService.getShareStatus(
                    device.cloudDeviceID,
                    channelId.coerceAtLeast(0),
                    false
                ) and 0x10 > 0
        }
        MethodTrace.exit(32384)
        return isSupportPtz
    }

    override val isDeviceSupportPlaybackScale: Boolean get() {
        MethodTrace.enter(32331)
        val result = device.isSupportPlaybackScale
        MethodTrace.exit(32331)
        return result
    }

    override val isDeviceSupportVAD: Boolean get() {
        MethodTrace.enter(32303)
        val result = device.isSupportVoiceCallMode
        MethodTrace.exit(32303)
        return result
    }

    override val isDoorbellDualDevice: Boolean get() {
        MethodTrace.enter(33622)
        val result = device.isDoorbellDualDevice()
        MethodTrace.exit(33622)
        return result
    }

    override val isDualModeIPC: Boolean get() {
        MethodTrace.enter(34041)
        val result = device.isDualModeIPC()
        MethodTrace.exit(34041)
        return result
    }

    /**
     * True only for an NVR with a real channel; channelId -1 means the NVR itself.
     */
    override val isNVRChannelDevice: Boolean get() {
        MethodTrace.enter(32453)
        val result = device.isNVR() && channelId != -1
        MethodTrace.exit(32453)
        return result
    }

    override val isNeedSensorRotate: Boolean get() {
        MethodTrace.enter(33430)
        val result = device.isNeedSensorRotate()
        MethodTrace.exit(33430)
        return result
    }

    override val isOthers: Boolean get() {
        MethodTrace.enter(32440)
        val result = device.isOthers()
        MethodTrace.exit(32440)
        return result
    }

    override val isStrictNVRDevice: Boolean get() {
        MethodTrace.enter(32447)
        val result = device.isStrictNVRDevice()
        MethodTrace.exit(32447)
        return result
    }

    override val isSupportCloudPelriNix: Boolean get() {
        MethodTrace.enter(32464)
        val result = device.isSupportCloudPelriNix
        MethodTrace.exit(32464)
        return result
    }

    override val isSupportCorridor: Boolean get() {
        MethodTrace.enter(32502)
        val result = device.isSupportCorridor
        MethodTrace.exit(32502)
        return result
    }

    override val isSupportCustomIpcManage: Boolean get() {
        MethodTrace.enter(34053)
        val result = device.isSupportCustomIpcManage
        MethodTrace.exit(34053)
        return result
    }

    /**
     * Only shared devices qualify, and only when the share play info reports an advancedPermission
     * of exactly 1.
     */
    override val isSupportDecorationDiary: Boolean get() {
        MethodTrace.enter(33414)
        val result = if (isSharedDevice) {
            shareService.getSharePlayInfo(
                device.cloudDeviceID,
                channelId.coerceAtLeast(0),
                false
            ).advancedPermission == 1
        } else {
            false
        }
        MethodTrace.exit(33414)
        return result
    }

    override val isSupportDoorbellCapability: Boolean get() {
        MethodTrace.enter(32876)
        val result = device.isSupportDoorbellCapability
        MethodTrace.exit(32876)
        return result
    }

    override val isSupportFaceCapture: Boolean get() {
        MethodTrace.enter(32471)
        val result = device.isSupportFaceCapture
        MethodTrace.exit(32471)
        return result
    }

    override val isSupportPelriNix: Boolean get() {
        MethodTrace.enter(32467)
        val result = device.isSupportPelriNix
        MethodTrace.exit(32467)
        return result
    }

    /**
     * The linkage download flag counts only on multi-sensor devices.
     */
    override val isSupportLinkageDownloadVideo: Boolean get() {
        MethodTrace.enter(33725)
        val result = device.isSupportMultiSensor && device.isSupportLinkageDownloadVideo
        MethodTrace.exit(33725)
        return result
    }

    override val isSupportMessagePush: Boolean get() {
        MethodTrace.enter(33605)
        val result = device.isSupportMessagePush
        MethodTrace.exit(33605)
        return result
    }

    override val isSupportMicrophoneVolume: Boolean get() {
        MethodTrace.enter(32462)
        val result = device.isSupportMicrophoneVolume
        MethodTrace.exit(32462)
        return result
    }

    override val isSupportMultiSensor: Boolean get() {
        MethodTrace.enter(32498)
        val result = device.isSupportMultiSensor
        MethodTrace.exit(32498)
        return result
    }

    override val isSupportMultiTrans: Boolean get() {
        MethodTrace.enter(33839)
        val result = device.isSupportMultiTrans
        MethodTrace.exit(33839)
        return result
    }

    /**
     * Same narrowing chain as isNVRChannelSupportSpeech, starting from the network speaker flag,
     * with listType == 0 applied last, so any other list answers false even after the service
     * calls.
     */
    override val isSupportNetworkSpeaker: Boolean get() {
        MethodTrace.enter(33544)
        var isSupportNetworkSpeaker = device.isSupportNetworkSpeaker
        if (isSupportNetworkSpeaker && isSharedDevice) {
            isSupportNetworkSpeaker =
                shareService.isDeviceShareEnabled(
                    device.cloudDeviceID,
                    channelId,
                    8
                )
        }
        if (isSupportNetworkSpeaker && isEntrustDevice && device.isSupportMultiTrans) {
            isSupportNetworkSpeaker =
                depositService.hasDepositBalance(
                    device.cloudDeviceID,
                    8
                )
        }
        val result = isSupportNetworkSpeaker && listType == 0
        MethodTrace.exit(33544)
        return result
    }

    override val isSupportPanoramicTracking: Boolean get() {
        MethodTrace.enter(32564)
        val result = device.isSupportPanoramicTracking
        MethodTrace.exit(32564)
        return result
    }

    override val isSupportTalraVio: Boolean get() {
        MethodTrace.enter(32475)
        val result = device.isSupportTalraVio
        MethodTrace.exit(32475)
        return result
    }

    override val isSupportPeopleGallery: Boolean get() {
        MethodTrace.enter(32474)
        val result = device.isSupportPeopleGallery
        MethodTrace.exit(32474)
        return result
    }

    /**
     * Asks the device for the argument channel and rules out shared devices; the share check runs
     * only when the device says yes.
     */
    override fun isSupportScenceFlip(channelID: Int): Boolean {
        MethodTrace.enter(33480)
        val result = device.isSupportScenceFlip(channelID) && !isSharedDevice
        MethodTrace.exit(33480)
        return result
    }

    override val isSupportSpeakerVolume: Boolean get() {
        MethodTrace.enter(32460)
        val result = device.isSupportSpeakerVolume
        MethodTrace.exit(32460)
        return result
    }

    override val isSupportVideoCall: Boolean get() {
        MethodTrace.enter(34039)
        val result = device.isSupportVideoCall
        MethodTrace.exit(34039)
        return result
    }

    /**
     * Keyed on isShareFromOthers, not on isSharedDevice. Devices not shared from others are
     * enabled; others ask the share service for value 16 on the argument channel, which is not
     * clamped.
     */
    fun isChannelShareEnabled(channelID: Int): Boolean {
        MethodTrace.enter(33735)
        val result = if (device.isShareFromOthers()) {
            shareService.isDeviceShareEnabled(device.cloudDeviceID, channelID, 16)
        } else {
            true
        }
        MethodTrace.exit(33735)
        return result
    }

    /**
     * Lens mask for a non-shared device; isSupportOsdSetting forwards here.
     */
    val isSupportLensMask: Boolean get() {
        MethodTrace.enter(32318)
        val result = device.isSupportLensMask && !isSharedDevice
        MethodTrace.exit(32318)
        return result
    }

    override fun isMultiSensorLinkageDevice(): Boolean {
        MethodTrace.enter(33719)
        // IPC whose channels include a stitched or fish-eye sensor
        val hasPanoramaChannel = device.isIPC() && device.isSupportMultiSensor &&
                device.channelList.any { channelBean ->
                    channelBean.isDualStitching() || channelBean.isSupportFishEye()
                }
        // Read as a device field rather than through isGunBallDevice.
        val multiSensorGunBallDevice = device.isMultiSensorGunBallDevice
        // Uses isSupportAlarm, so this channel's bean must support the panorama stitch close-up
        // check.
        val nvrStitching = device.isNVR() && isSupportAlarm()
        val result = hasPanoramaChannel || multiSensorGunBallDevice || nvrStitching
        MethodTrace.exit(33719)
        return result
    }

    override fun isUnsupportRealTimePreview(): Boolean {
        MethodTrace.enter(33449)
        val result = device.isUnsupportRealTimePreview
        MethodTrace.exit(33449)
        return result
    }

    fun isSupportDoorBellHangup(): Boolean {
        MethodTrace.enter(32881)
        val result = device.isSupportDoorBellHangup
        MethodTrace.exit(32881)
        return result
    }

    fun isSupportPark(): Boolean {
        MethodTrace.enter(32356)
        val result = device.isSupportPark
        MethodTrace.exit(32356)
        return result
    }

    override fun isSupportManualAlarm(): Boolean {
        MethodTrace.enter(32421)
        val result = device.isSupportManualAlarm
        MethodTrace.exit(32421)
        return result
    }

    // DeviceInfo2 names these checks otherwise; each hands on to this class's own member.
    override val isSupportDualStream: Boolean get() = isSupportMeshCallHangup()
    override val isSupportDeviceSetting: Boolean get() = isSupportPassPassengerStatistics()
    override val isSupportOsdSetting: Boolean get() = isSupportLensMask
    override val isSupportDeviceLog: Boolean get() = isSupportDeviceAudio()
    override val isSupportDeviceWifi: Boolean get() = isSupportSpecialFeature()
    override val isSupportDeviceUpgrade: Boolean get() = isSupportDoorBellHangup()
    override val isSupportDeviceStorage: Boolean get() = isSupportMeshCallReject()
    override val isSupportDeviceTimeZone: Boolean get() = isSupportTimeZone()
    override val isSupportDeviceAlarmOut: Boolean get() = isSupportPark()
    /**
     * isChannelEnabled is true for devices not shared from others, and isChannelSupportPtz answers
     * with the object snapshot check for that channel.
     */
    override fun isChannelEnabled(channelID: Int): Boolean = isChannelShareEnabled(channelID)
    override fun isChannelSupportPtz(channelID: Int): Boolean = isChannelSupportObjectSnapshot(channelID)

    /** The channel's cloud storage as the service module keeps it (its state once fetched). */
    private fun cloudStorageInfo(): CloudStorageServiceInfo? =
        ServiceServiceFactory.getServiceService().getCloudStorageInfo(device.cloudDeviceID, channelId.coerceAtLeast(0))

    /**
     * Comparing with true turns a missing info or a null flag into false; each read fetches the
     * info from the service again.
     */
    override val isExpired: Boolean get() = cloudStorageInfo()?.isExpired == true
    override val isTrial: Boolean get() = cloudStorageInfo()?.isProbationInUse == true
    /**
     * Negates isDeviceSupportZoom, so shared devices trigger its share lookup here as well.
     */
    override fun shouldHideZoomError(): Boolean = !isDeviceSupportZoom
    /**
     * Any one of path, scan or multi-point tour support is enough.
     */
    override fun hasExtraPresetEntry(): Boolean = isDeviceSupportPathTour || isDeviceSupportScanTour || isDeviceSupportMultiPointTour
    /**
     * A fixed level of 1 that does not depend on the device.
     */
    override fun getDefaultCloseupLevel(): Int = 1
    override val isSupportPlaybackImageSearch: Boolean get() = device.isDevSupportImageSearchCapability()
    override val isSupportPlaybackTextSearch: Boolean get() = device.isDevSupportTextSearchCapability()
    override val isSupportLocalStorage: Boolean get() = device.isSupportLocalStorage
    /**
     * Either the device flag or this channel's bean flag qualifies; a missing bean compares null
     * with true and gives false.
     */
    override val isSupportPlaybackAOV: Boolean
        get() = device.isSupportPlaybackAOV || device.getChannelBeanByID(channelID)?.isSupportPlaybackAOV() == true
    override val isSupportPlaybackThumb: Boolean get() = device.isSupportPlaybackThumb
    override val isSupportPlaybackVersion1_1: Boolean get() = device.isSupportPlaybackVersion1_1

    override val isSupportBackendStitchCapability: Boolean get() = device.isSupportBackendStitchCapability
    override val backendStitchCapability: BackendStitchCapability get() = device.backendStitchCapability
}
