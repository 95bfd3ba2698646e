/*
 * Adapts a possibly-null ChannelBean plus a channel index to the ChannelForList interface used by
 * the device list. Most members forward to the bean and return a fixed default (false, "", -1, 0,
 * 3 or 0.5625f) when the bean is null. Each traced member wraps its work in MethodTrace enter/exit
 * calls with matching ids. Share state lives in shareInfo. It is loaded from ShareListCache at
 * construction and again at the start of getShareStatus, or set directly through setShareInfo, and
 * the share getters read it. Per-group alarm settings sit in a lazily created concurrent map that
 * updateAlarmConfigMap writes and the ByGroup getters read, apart from the bean-backed per-channel
 * getters.
 */
package app.channel

import android.content.Context
import android.text.TextUtils
import com.jaltatia.ipc.R
import app.devicehelper.UiHelper
import tracelog.MethodTrace
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.AlarmConfig
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceShareStatus
import com.jaltatia.devicelistmanagerexport.bean.ShareInfoForDevList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tplibcomm.service.DepositService
import java.util.concurrent.ConcurrentHashMap

/**
 * Two items are equal when they hold equal beans and the same channelIndex. channelIndex also
 * picks the entry in the device lookups and gates getShareStatus and
 * isSpecialChannelInRemoteCameraDisplay.
 */
class ChannelListItem(private val channelBean: ChannelBean?, val channelIndex: Int) :
    ChannelForList {

    /**
     * Stays null until refreshShareInfo runs with a non-empty cloud id or setShareInfo is called.
     * A later refresh with an empty or null cloud id leaves the previous value in place, because
     * nothing is assigned then.
     */
    private var shareInfo: ShareInfoForDevList? = null
    /**
     * Backing field for alarmConfigMap. It is null until the first read of that property creates
     * it.
     */
    private var _alarmConfigMap: ConcurrentHashMap<String, AlarmConfig>? = null

    init {
        MethodTrace.enter(22406)
        // Loads share data at construction so isOthers, isShareEnable, isInSharePeriod and shareID
        // have data before any getShareStatus call.
        refreshShareInfo()
        MethodTrace.exit(22406)
    }

    fun refreshShareInfo() {
        MethodTrace.enter(22417)
        // Skips the cache lookup when the bean or its cloud id is null, or when the id is empty.
        channelBean?.getDeviceCloudID()?.let { id ->
            if (id.isNotEmpty()) {
                // The third argument is true when the related device is an NVR or supports
                // multiple sensors. The result replaces shareInfo even if the cache returns null.
                shareInfo = ShareListCache.findShareInfoInList(
                    id,
                    channelBean.getChannelID(),
                    channelBean.getRelatedDevice().isNVR() || channelBean.getRelatedDevice()
                        .isSupportMultiSensor
                )
            }
        }
        MethodTrace.exit(22417)
    }

    override fun isActive(): Boolean {
        MethodTrace.enter(22446)
        val isActive = channelBean?.isActive() ?: false
        MethodTrace.exit(22446)
        return isActive
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(22442)
        val isSupportFishEye = channelBean?.isSupportFishEye() ?: false
        MethodTrace.exit(22442)
        return isSupportFishEye
    }

    override fun getCoverUri(): String {
        MethodTrace.enter(22437)
        // Special channels take their cover from a channel device through
        // getCoverUriByChannelDevice. Every other channel, including a null bean, takes the bean's
        // own cover URI or "".
        if (channelBean?.isSpecialChannelInCameraDisplay() == true) {
            val mac = channelBean.getMac()
            // The device bean is looked up by the channel's MAC, with -1 and channelIndex as the
            // other arguments.
            val isDoorbellDual = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(mac, -1, channelIndex).isDoorbellDualDevice()
            if (isDoorbellDual) {
                // dual-camera doorbell shows the cover of sub device 0
                return channelBean.getCoverUriByChannelDevice(0).also {
                    MethodTrace.exit(22437)
                }
            }
            // Special channels that are not dual doorbells pass -1 instead of 0.
            return channelBean.getCoverUriByChannelDevice(-1).also {
                MethodTrace.exit(22437)
            }
        }
        return (channelBean?.getCoverUri() ?: "").also {
            MethodTrace.exit(22437)
        }
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(22451)
        val isOnline = channelBean?.isOnline() ?: false
        MethodTrace.exit(22451)
        return isOnline
    }

    override fun isShareEnable(): Boolean {
        MethodTrace.enter(22474)
        // Only devices shared from others depend on shareInfo. For those, a missing shareInfo
        // gives false. Devices the user owns, and a null bean, give true.
        val shareEnable = channelBean?.getRelatedDevice()?.let {
            if (it.isShareFromOthers()) {
                shareInfo?.isShareEnable == true
            } else {
                true
            }
        } ?: true
        MethodTrace.exit(22474)
        return shareEnable
    }

    override val isSupportMessagePush: Boolean get() {
        MethodTrace.enter(22478)
        val isSupportMessagePush = channelBean?.isSupportMessagePush() ?: false
        MethodTrace.exit(22478)
        return isSupportMessagePush
    }

    override fun getMessagePushStatus(): Int {
        MethodTrace.enter(22483)
        val messagePushStatus = channelBean?.getMessagePushStatus() ?: 0
        MethodTrace.exit(22483)
        return messagePushStatus
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(22487)
        // Unlike isShareEnable, this reads only shareInfo and never the related device, so it is
        // false until share data has been loaded.
        val isOthers = shareInfo?.isShareFromOthers ?: false
        MethodTrace.exit(22487)
        return isOthers
    }

    override fun isInSharePeriod(): Boolean {
        MethodTrace.enter(22466)
        // Same rule as isShareEnable: a device shared from others is in period only when shareInfo
        // says so. Everything else counts as in period.
        val sharePeriod = channelBean?.getRelatedDevice()?.let {
            if (it.isShareFromOthers()) {
                shareInfo?.isInSharePeriod == true
            } else {
                true
            }
        } ?: true
        MethodTrace.exit(22466)
        return sharePeriod
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(22492)
        val isSupportCloudStorage = channelBean?.isSupportCloudStorage() ?: false
        MethodTrace.exit(22492)
        return isSupportCloudStorage
    }

    override fun getDeviceCloudID(): String {
        MethodTrace.enter(22496)
        val deviceCloudID = channelBean?.getDeviceCloudID() ?: ""
        MethodTrace.exit(22496)
        return deviceCloudID
    }

    override fun getDevID(): String {
        MethodTrace.enter(22503)
        val devID = channelBean?.getDevID() ?: ""
        MethodTrace.exit(22503)
        return devID
    }

    override fun getChannelID(): Int {
        MethodTrace.enter(22509)
        val channelID = channelBean?.getChannelID() ?: -1
        MethodTrace.exit(22509)
        return channelID
    }

    override val relatedDevice: DeviceForList get() {
        MethodTrace.enter(22520)
        // Builds a new wrapper on each read. A null bean is replaced by an empty DeviceBean so
        // callers get a non-null device.
        val relatedDevice = DeviceForListWrapper(
            channelBean?.getRelatedDevice() ?: DeviceBean(), channelIndex
        )
        MethodTrace.exit(22520)
        return relatedDevice
    }

    override val deviceId: Long get() {
        MethodTrace.enter(22525)
        val id = channelBean?.getDeviceId() ?: -1L
        MethodTrace.exit(22525)
        return id
    }

    override fun getAlias(): String {
        MethodTrace.enter(22532)
        val alias = channelBean?.getAlias() ?: ""
        MethodTrace.exit(22532)
        return alias
    }

    override fun getIP(): String {
        MethodTrace.enter(22537)
        val ip = channelBean?.getIp() ?: ""
        MethodTrace.exit(22537)
        return ip
    }

    override val isChannelPwdError: Boolean get() {
        MethodTrace.enter(22539)
        val isChannelPwdError = channelBean?.isChannelPwdError() ?: false
        MethodTrace.exit(22539)
        return isChannelPwdError
    }

    override val newVersion: String get() {
        MethodTrace.enter(22541)
        val newVersion = channelBean?.getNewVersion() ?: ""
        MethodTrace.exit(22541)
        return newVersion
    }

    override fun needUpgrade(): Boolean {
        MethodTrace.enter(22511)
        val needUpgrade = channelBean?.needUpgrade() ?: false
        MethodTrace.exit(22511)
        return needUpgrade
    }

    override val firmwareVersion: String get() {
        MethodTrace.enter(22547)
        val firmwareVer = channelBean?.getFirmwareVersion() ?: ""
        MethodTrace.exit(22547)
        return firmwareVer
    }

    override var channelMessagePushStatus: Boolean get() {
        MethodTrace.enter(22551)
        val channelMessagePushStatus = channelBean?.getChannelMessagePushStatus() ?: false
        MethodTrace.exit(22551)
        return channelMessagePushStatus
    }
    set(isSwitchOn) {
        MethodTrace.enter(22559)
        channelBean?.setChannelMessagePushStatus(isSwitchOn)
        MethodTrace.exit(22559)
    }

    override val alarmConfigMap: ConcurrentHashMap<String, AlarmConfig> get() {
        MethodTrace.enter(22565)
        // Created once on first read and reused afterwards, so entries written by
        // updateAlarmConfigMap survive between calls.
        if (_alarmConfigMap == null) {
            _alarmConfigMap = ConcurrentHashMap()
        }
        MethodTrace.exit(22565)
        return _alarmConfigMap as ConcurrentHashMap<String, AlarmConfig>
    }

    override fun getAlarmPushConfigByGroup(
        groupID: String,
        channelID: Int
    ): Boolean {
        MethodTrace.enter(22706)
        // If the group has no entry, channelID 1 returns false and any other channelID returns
        // true. For example, an unknown group with channelID 2 gives true.
        var retValue = true
        val alarmConfigBean = alarmConfigMap[groupID]
        if (alarmConfigBean != null) {
            retValue = if (channelID == 1) { // 1 selects the at-home setting
                alarmConfigBean.alarmPushOnAtHome
            } else {
                alarmConfigBean.alarmPushOnOutDoor
            }
        } else if (channelID == 1) {
            retValue = false
        }
        MethodTrace.exit(22706)
        return retValue
    }

    override fun getAlarmPushConfig(
        channelID: Int
    ): Boolean {
        MethodTrace.enter(22699)
        val retValue: Boolean
        // Per-channel value from the bean itself, unrelated to the per-group map. A null bean
        // gives false.
        retValue =
            channelBean?.getAlarmPushConfig(channelID) ?: false

        MethodTrace.exit(22699)
        return retValue
    }

    override fun getAlarmConfigByGroup(groupID: String, channelID: Int): Boolean {
        MethodTrace.enter(22720)
        // Same rules as getAlarmPushConfigByGroup, but reading the alarm-on flags: a missing group
        // gives false for channelID 1 and true otherwise.
        var retValue = true
        val alarmConfigBean = alarmConfigMap[groupID]
        if (alarmConfigBean != null) {
            retValue = if (channelID == 1) { // 1 selects the at-home setting
                alarmConfigBean.alarmOnAtHome
            } else {
                alarmConfigBean.alarmOnOutDoor
            }
        } else if (channelID == 1) {
            retValue = false
        }
        MethodTrace.exit(22720)
        return retValue
    }

    override fun getAlarmConfig(channelID: Int): Boolean {
        MethodTrace.enter(22709)
        val retValue: Boolean
        retValue =
            channelBean?.getAlarmConfig(channelID) ?: false

        MethodTrace.exit(22709)
        return retValue
    }

    override fun getLenMaksConfigByGroup(
        groupID: String,
        channelID: Int
    ): Boolean {
        MethodTrace.enter(22756)
        // Unlike the other ByGroup getters, a missing group gives false for every channelID.
        var retValue = false
        val alarmConfigBean = alarmConfigMap[groupID]
        if (alarmConfigBean != null) {
            retValue = if (channelID == 1) { // 1 selects the at-home setting
                alarmConfigBean.lensMaskAtHome
            } else {
                alarmConfigBean.lensMaskOutDoor
            }
        }

        MethodTrace.exit(22756)
        return retValue
    }

    override fun getLenMaksConfig(channelID: Int): Boolean {
        MethodTrace.enter(22748)
        val retValue: Boolean
        // Delegates to the bean with the same channelID. A null bean gives false.
        retValue =
            channelBean?.getLenMaksConfig(channelID) ?: false

        MethodTrace.exit(22748)
        return retValue
    }

    override fun getShareStatus(context: Context): DeviceShareStatus {
        MethodTrace.enter(22850)

        // Refreshes shareInfo first, so the share branches below use current cache data rather
        // than what was loaded at construction.
        refreshShareInfo()
        // Only the item at channelIndex 0 reports a share or deposit status. Other indexes, and a
        // null bean, get an empty hint.
        if (channelIndex != 0) {
            return DeviceShareStatus("").also {
                MethodTrace.exit(22850)
            }
        }
        if (channelBean == null) {
            return DeviceShareStatus("").also {
                MethodTrace.exit(22850)
            }
        }
        // Resolves the deposit service by route path through ARouter on every call.
        val depositService =
            ARouter.getInstance().build("/Deposit/DepositService")
                .navigation() as DepositService
        // 仅限本地存在的寄存数据 用于判断是否寄出过设备
        val localDepositDevice =
            depositService.findDepositDevice(channelBean.getDeviceCloudID())
        // Because && binds tighter than ||, this is true when the related device is flagged as
        // deposited from others, or when a local deposit record exists whose isOwner is false.
        if (channelBean.getRelatedDevice()
                .isDepositFromOthers() || localDepositDevice != null && !localDepositDevice.isOwner
        ) {
            // The owner account comes from a second lookup of the same cloud id, falling back to
            // "" when no record is found.
            return DeviceShareStatus(
                context.getString(
                    R.string.statusDepositFrom,
                    depositService.findDepositDevice(channelBean.getDeviceCloudID())
                        ?.ownerAccount ?: ""
                ),
                DeviceShareStatus.ShareStatus.DEPOSIT_FROM
            ).also {
                MethodTrace.exit(22850)
            }
        }
        // Checked only after the deposit-from case, so a device deposited to this user never shows
        // as depositing.
        if (depositService.hasDeposit(channelBean.getDeviceCloudID())) {
            val depositDevice = depositService.getDepositDevice(channelBean.getDeviceCloudID())
            // An empty deposit account selects the message carrying the deposit code ("" if the
            // record is null). Otherwise the account is shown.
            val statusStr =
                if (TextUtils.isEmpty(depositDevice?.depositAccount)) {
                    context.getString(
                        R.string.statusDepositingWithCode,
                        depositDevice?.depositCode ?: ""
                    )
                } else {
                    context.getString(
                        R.string.statusDepositingToAccount, depositDevice?.depositAccount
                    )
                }
            return DeviceShareStatus(
                statusStr,
                DeviceShareStatus.ShareStatus.DEPOSITING
            ).also {
                MethodTrace.exit(22850)
            }
        }
        // Needs a non-empty owner name and isOthers true. VMS shares then show shareName instead
        // of the owner name, even though the owner name is what passes this check.
        if (shareInfo?.shareOwnerName != null && shareInfo?.shareOwnerName!!
                .isNotEmpty() && isOthers()
        ) {
            return DeviceShareStatus(
                context.getString(
                    R.string.statusShareFrom,
                    if (channelBean.getRelatedDevice().isShareFromVMS) {
                        shareInfo?.shareName
                    } else shareInfo?.shareOwnerName
                ),
                DeviceShareStatus.ShareStatus.SHARE_FROM
            ).also {
                MethodTrace.exit(22850)
            }
        }

        // Reached only when none of the deposit or shared-from cases matched.
        if (shareInfo?.isSharing == true) {
            return DeviceShareStatus(
                context.getString(R.string.statusSharing),
                DeviceShareStatus.ShareStatus.SHARING
            ).also {
                MethodTrace.exit(22850)
            }
        }

        // No deposit or share state applies, so the hint is empty.
        return DeviceShareStatus("").also {
            MethodTrace.exit(22850)
        }
    }

    override fun getShareStatusString(context: Context): String {
        MethodTrace.enter(22857)
        // Calls getShareStatus, so it also refreshes shareInfo and returns only the hint text
        // without the status type.
        val hintString = getShareStatus(context).hintString
        MethodTrace.exit(22857)
        return hintString
    }

    override fun updateAlarmConfigMap(
        groupID: String,
        channelID: Int,
        onOff: Boolean,
        atHome: Boolean,
        isCapture: Boolean
    ) {
        MethodTrace.enter(22695)
        // Each flag is stored as "1" or "0".
        val onOffStr = if (onOff) {
            "1"
        } else {
            "0"
        }
        val atHomeStr = if (atHome) {
            "1"
        } else {
            "0"
        }
        val isCaptureStr = if (isCapture) {
            "1"
        } else {
            "0"
        }
        // channelID 1 writes the at-home fields and any other value writes the outdoor fields. An
        // existing entry is changed in place, so the other half of its settings is kept.
        if (channelID == 1) {
            val alarmConfigBean = alarmConfigMap[groupID]
            if (alarmConfigBean != null) {
                alarmConfigBean.alarmSwitchAtHome = onOffStr
                alarmConfigBean.cameraAlarmSwitchAtHome = atHomeStr
                alarmConfigBean.videoBlockSwitchAtHome = isCaptureStr
            } else {
                // A new entry leaves the outdoor half null.
                alarmConfigMap[groupID] = AlarmConfig(onOffStr, atHomeStr, isCaptureStr, null, null, null)
            }
        } else {
            val alarmConfigBean = alarmConfigMap[groupID]
            if (alarmConfigBean != null) {
                alarmConfigBean.alarmSwitchOutDoor = onOffStr
                alarmConfigBean.cameraAlarmSwitchOutDoor = atHomeStr
                alarmConfigBean.videoBlockSwitchOutDoor = isCaptureStr
            } else {
                // A new entry leaves the at-home half null. For example, groupID "g", channelID 2
                // and onOff true, atHome false, isCapture true store AlarmConfig(null, null, null,
                // "1", "0", "1").
                alarmConfigMap[groupID] = AlarmConfig(null, null, null, onOffStr, atHomeStr, isCaptureStr)
            }
        }
        MethodTrace.exit(22695)
    }


    override fun isStitching(): Boolean {
        MethodTrace.enter(22728)
        val isStitching = channelBean?.isStitching() ?: false
        MethodTrace.exit(22728)
        return isStitching
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.enter(22730)
        val isDualSticth = channelBean?.isDualStitching() ?: false
        MethodTrace.exit(22730)
        return isDualSticth
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(22732)
        val isSupport = channelBean?.isSupportCorridor() ?: false
        MethodTrace.exit(22732)
        return isSupport
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(22725)
        val needShow = channelBean?.needShowCloudStorageIcon() ?: false
        MethodTrace.exit(22725)
        return needShow
    }
    override fun isSupportActivate(): Boolean {
        MethodTrace.enter(22739)
        val isSupportActivate = channelBean?.isSupportActivate() ?: false
        MethodTrace.exit(22739)
        return isSupportActivate
    }

    override val isSupportLensMask: Boolean get() {
        MethodTrace.enter(22742)
        val isSupportLensMask = channelBean?.isSupportLensMask() ?: false
        MethodTrace.exit(22742)
        return isSupportLensMask
    }

    override val isSupportThirdStream: Boolean get() {
        MethodTrace.enter(22795)
        val isSupportThirdStream = channelBean?.getRelatedDevice()?.isSupportThirdStream ?: false
        MethodTrace.exit(22795)
        return isSupportThirdStream
    }

    override fun getRotateType(): Int {
        MethodTrace.enter(22737)
        // A null bean gives 3 here and in getFlipType.
        val rotateType = channelBean?.getRotateType() ?: 3
        MethodTrace.exit(22737)
        return rotateType
    }

    override fun getFlipType(): Int {
        MethodTrace.enter(22735)
        val flipType = channelBean?.getFlipType() ?: 3
        MethodTrace.exit(22735)
        return flipType
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(22791)
        // The null-bean default here is 9/16 = 0.5625, the same as the default in
        // getChannelDevicePlayerHeightWidthRatio.
        val playerHeightWidthRatio = channelBean?.getPlayerHeightWidthRatio() ?: 0.5625f
        MethodTrace.exit(22791)
        return playerHeightWidthRatio
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.enter(22789)
        val isOnlySupport4To3Ratio = channelBean?.isOnlySupport4To3Ratio() ?: false
        MethodTrace.exit(22789)
        return isOnlySupport4To3Ratio
    }

    override fun getChannelDevicePlayerHeightWidthRatio(): Float {
        MethodTrace.enter(22896)
        // Searches the list service's devices for channelIndex and takes the first one whose
        // deviceID equals deviceIdUnderChannel, which is -1 for a null bean.
        val unique = (ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService)
                .getDevicesByTypeAll(channelIndex)
                ?.firstOrNull { it.deviceID == deviceIdUnderChannel }
        val playerHeightWidthRatio =
                unique?.playerHeightWidthRatio ?: 0.5625f
        MethodTrace.exit(22896)
        return playerHeightWidthRatio
    }

    override fun isSpecialChannelInRemoteCameraDisplay(): Boolean {
        MethodTrace.enter(22786)
        val isRemoteNVR = channelBean?.isSpecialChannelInCameraDisplay() ?: false
        val channelIndex = this.channelIndex
        // True only when the bean marks this as a special channel and the item sits at index 0.
        val result = isRemoteNVR && channelIndex == 0
        MethodTrace.exit(22786)
        return result
    }

    override val deviceIdUnderChannel: Long get() {
        MethodTrace.enter(22779)
        val deviceIdUnderChannel = channelBean?.getDeviceIdUnderChannel() ?: -1L
        MethodTrace.exit(22779)
        return deviceIdUnderChannel
    }

    override val shareID: String get() {
        MethodTrace.enter(22770)
        val shareID = shareInfo?.shareID
        MethodTrace.exit(22770)
        return shareID ?: ""
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(22761)
        if (this === other) {
            MethodTrace.exit(22761)
            return true
        }
        // Comparing javaClass means an instance of a subclass is never equal to a plain
        // ChannelListItem.
        if (other == null || javaClass != other.javaClass) {
            MethodTrace.exit(22761)
            return false
        }
        other as ChannelListItem
        val result = this.channelBean == other.channelBean && this.channelIndex == other.channelIndex
        MethodTrace.exit(22761)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.enter(22764)
        // Hashes only the bean and ignores channelIndex. Items that are equal still hash alike,
        // and items differing only by index share a hash.
        val result: Int = channelBean?.hashCode() ?: 0
        MethodTrace.exit(22764)
        return result
    }

    override fun setShareInfo(shareInfo: ShareInfoForDevList?) {
        // The value set here is replaced by the next refreshShareInfo that finds a non-empty cloud
        // id, including the one inside getShareStatus.
        this.shareInfo = shareInfo
    }

    override val isHidden: Boolean get() {
        MethodTrace.enter(22776)
        val isHidden = channelBean?.isHidden() ?: false
        MethodTrace.exit(22776)
        return isHidden
    }

    override val isDevRemoteAddedOnly: Boolean get() {
        MethodTrace.enter(22774)
        val isDevRemoteAddedOnly = channelBean?.isDevRemoteAddedOnly() ?: false
        MethodTrace.exit(22774)
        return isDevRemoteAddedOnly
    }

    // -1 when there is no channel bean
    override val channelBindedDevSubType: Int get() {
        MethodTrace.enter(22782)
        val channelBindedDevSubType = channelBean?.getChannelBindedDevSubType() ?: -1
        MethodTrace.exit(22782)
        return channelBindedDevSubType
    }

    override val isChannelBindedDoorbellDevice: Boolean get() {
        var retValue = false
        MethodTrace.enter(22870)
        // Derived from channelBindedDevSubType, so a null bean passes -1 to
        // UiHelper.isSpecialType.
        if (UiHelper.isSpecialType(channelBindedDevSubType)) {
            retValue = true
        }
        MethodTrace.exit(22870)
        return retValue
    }

    override val name: String get() {
        MethodTrace.enter(22865)
        val name = channelBean?.getName() ?: ""
        MethodTrace.exit(22865)
        return name
    }

    override val mac: String get() {
        MethodTrace.enter(22868)
        val mac = channelBean?.getMac() ?: ""
        MethodTrace.exit(22868)
        return mac
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(22898)
        // Delegates to the bean's related device; a null channel bean gives false.
        val retValue = channelBean?.getRelatedDevice()?.isDoorbellDualDevice() ?: false
        MethodTrace.exit(22898)
        return retValue
    }

    override val isSupportMultiSensor: Boolean get() {
        MethodTrace.enter(22882)
        val isSupportMultiSensor = channelBean?.isSupportMultiSensor() ?: false
        MethodTrace.exit(22882)
        return isSupportMultiSensor
    }

    override val screenDisplayRatioStr: String get() {
        MethodTrace.enter(22879)
        // A null bean gives an empty string.
        val screenDisplayRatioStr = channelBean?.getScreenDisplayRatioStr() ?: ""
        MethodTrace.exit(22879)
        return screenDisplayRatioStr
    }


}
