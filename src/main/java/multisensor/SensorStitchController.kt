/*
 * Maps a multi-sensor device's channels to window indices and answers layout, ratio and selection
 * questions for a stitched preview. Device window info is fetched lazily from the listener. That
 * first load fills primaryIndices, secondaryIndices and channelIds, and both lazy ranges force it
 * before reading array sizes. Most group checks hold only in full screen. primaryFirst decides
 * which index array counts as the front group; it is flipped by swapSensorGroup and set by
 * selectWindow. The quality level is saved and read through SPUtils only when the device supports
 * backend stitching.
 */
package multisensor

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.jni.TPAppStitchUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.StitchSourceParam
import app.device.DeviceInfo2
import app.playback.ServiceLocator
import app.playback.StatusProvider as StitchStatusListener
import sensorrange.ChannelRange

/** 多传感器拼接预览控制器 */
public class MultiSensorStitchPreviewController(
    listener: StitchStatusListener
) {

    /** 状态监听器，用于获取窗口信息 */
    private val listener : StitchStatusListener = listener

    /** 主传感器是否排在前面 */
    public var primaryFirst : Boolean = true
        /**
         * Only swapSensorGroup and selectWindow change this, and isInPrimaryGroup,
         * isInSecondaryGroup and containsChannel read it to pick which index array is treated as
         * the front group.
         */
        private set

    /** 主传感器窗口索引数组 */
    private var primaryIndices : IntArray = IntArray(0)

    /** 次传感器窗口索引数组 */
    private var secondaryIndices : IntArray = IntArray(0)

    /** 所有通道ID数组（包含主传感器和次传感器通道） */
    public var channelIds : IntArray = IntArray(0)
        /**
         * Empty until deviceInfo loads, then primary channels followed by secondary ones. A
         * channel's position here therefore matches its window index in primaryIndices +
         * secondaryIndices.
         */
        private set

    /** 保留的索引，初始为-1 */
    private var lastIndex : Int = -1

    /** 当前选中的窗口索引 */
    public var selectedIndex : Int = 0
        /**
         * Written only by selectWindow, with no range check on the value.
         */
        private set

    /** 主传感器范围信息 */
    private val primaryRange : Lazy<ChannelRange> =
        lazy {
            // Loading the device info fills the index arrays.
            deviceInfo.value
            // The range is cached on first use, so it keeps the primary count seen at that moment.
            ChannelRange(count = primaryIndices.size)
        }

    /** 次传感器范围信息 */
    private val secondaryRange : Lazy<ChannelRange> = lazy {
        // Also cached on first use, so it captures the array sizes at that moment. It starts after
        // the primary windows and spans the secondary count. Loading the device info fills the
        // index arrays.
        deviceInfo.value
        ChannelRange(primaryIndices.size, secondaryIndices.size)
    }

    /** 设备窗口信息（惰性加载），加载时按传感器通道初始化索引数组 */
    private val deviceInfo : Lazy<DeviceInfo2> = lazy {
        // Queried with -1 rather than a real window index; the result is kept as the device-level
        // info.
        val info = listener.getWindowInfo2(-1)
        info.channelRatioPair.let { pair ->
            val primary = pair.component1()
            // Windows are numbered primary first. For example, 2 primary and 3 secondary channels
            // give primary [0,1] and secondary [2,3,4].
            primaryIndices = IntArray(primary.size) { index -> index }
            val secondary = pair.component2()
            secondaryIndices = IntArray(secondary.size) { index -> index + primary.size }
            // Unlike the index arrays, which hold positions, this holds the channel values from
            // the pair.
            channelIds = pair.component1() + pair.component2()
        }
        info
    }

    /** 获取排除当前主通道后的通道ID数组 */
    public val channelsExcludingCurrent : IntArray get() {
        // Every entry equal to the stored main channel is removed, and the main channel is looked
        // up again for each element.
        return channelIds.filter { it != getCurrentMainChannelId() }.toIntArray()
    }

    /** 获取主传感器通道范围 */
    public fun getPrimaryRange() : ChannelRange = primaryRange.value

    /** 获取设备信息 */
    public fun getDeviceInfo() : DeviceInfo2 = deviceInfo.value

    /** 获取次传感器通道范围 */
    public fun getSecondaryRange() : ChannelRange = secondaryRange.value

    /**
     * 获取画质存储的key
     * @return 存储key字符串
     */
    public fun getQualityStorageKey(): String {
        val info = getDeviceInfo()
        val accountProvider = ServiceLocator.getDeviceInfoForVideoPlayService()
        // Device ID, list type and cloud username make the key account- and device-specific;
        // changing this format makes earlier saved quality values unreachable.
        return "deviceId%s_listType%d_account%s_multi_sensor_sync_preview_quality_status".format(
            info.devID,
            info.listType,
            accountProvider.getCloudUsername()
        )
    }

    /**
     * 获取主/次传感器的窗口高宽比
     * @param primary 是否为主传感器
     * @return 比例值
     */
    public fun getSensorRatio(primary : Boolean) : Float {
        val range = if (primary) getPrimaryRange() else getSecondaryRange()
        // A primaryIndex of 0 or less takes the else branch. There the secondary window's ratio is
        // scaled by scale/divisor, with divisor clamped to at least 1, e.g. 0.5625 with scale 2
        // and divisor 0 gives 1.125.
        return if (range.primaryIndex > 0) {
            this.listener.getWindowInfo2(range.primaryIndex).playerHeightWidthRatio
        } else {
            this.listener.getWindowInfo2(range.secondaryIndex).playerHeightWidthRatio * range.scale /
                    range.divisor.coerceAtLeast(1)
        }
    }

    /**
     * 获取主传感器和次传感器的比例之和
     * @return 比例之和，全屏时为null
     */
    public fun getTotalRatio() : Float? {
        // 全屏时不计算比例之和
        if (listener.isFullScreen()) {
            // Returning null here makes getPrimaryRatioShare report 0 in full screen.
            return null
        }

        val primaryRatio = getSensorRatio(true)
        val secondaryRatio = getSensorRatio(false)

        return primaryRatio + secondaryRatio
    }

    /**
     * 获取主传感器比例在比例之和中的占比
     * @return 占比，比例之和不可用或不大于0时返回0
     */
    public fun getPrimaryRatioShare() : Float {
        val total = getTotalRatio()
        if (total != null && total > 0.0f) {
            // Example: primary 0.5625 and secondary 0.5625 give a total of 1.125 and a share of
            // 0.5. The primary ratio is fetched from the listener a second time here.
            return getSensorRatio(true) / total
        }
        return 0.0f
    }

    /**
     * 检查是否包含次传感器的指定窗口索引
     * @param windowIndex 窗口索引
     * @return 是否包含
     */
    public fun containsSecondary(windowIndex : Int) : Boolean {
        return secondaryIndices.contains(windowIndex)
    }

    /**
     * 检查是否为次传感器独占窗口（只能与同传感器组窗口联动）
     * @param windowIndex 窗口索引
     * @return 是否为次传感器独占窗口
     */
    public fun isSecondaryExclusive(windowIndex : Int) : Boolean {
        // Outside full screen isInSecondaryGroup is false, so every secondary index counts as
        // exclusive. In full screen that holds only while primaryFirst is false.
        return containsSecondary(windowIndex) && !isInSecondaryGroup(windowIndex)
    }

    /** 检查排在前面的传感器范围是否包含指定窗口索引 */
    public fun containsChannel(windowIndex : Int? = null) : Boolean {
        // A nullable index is passed straight to the range; outside full screen the answer is
        // always false.
        if (listener.isFullScreen()) {
            return if (primaryFirst) {
                getPrimaryRange().containsIndex(windowIndex)
            } else {
                getSecondaryRange().containsIndex(windowIndex)
            }
        }
        return false
    }

    /**
     * 获取指定索引对应通道范围的配置信息
     * @param index 索引
     * @return 通道范围配置信息，索引不属于任何传感器时返回null
     */
    public fun getRangeForIndex(index: Int): ChannelRange? {
        // The index arrays are read before any range is loaded. Before device info exists both
        // arrays are empty and every index gives null.
        when {
            primaryIndices.contains(index) -> {
                return getPrimaryRange()
            }
            secondaryIndices.contains(index) -> {
                return getSecondaryRange()
            }
            else -> {
                return null
            }
        }
    }

    /**
     * 检查是否为主传感器多源模式
     * @param windowIndex 窗口索引
     * @return 是否为主传感器多源模式
     */
    public fun isPrimaryMultiSource(windowIndex: Int): Boolean {
        if (isInPrimaryGroup(windowIndex)) {
            val range = getRangeForIndex(windowIndex)
            // More than one channel in the owning range means several sources share that sensor.
            return (range?.count ?: 0) > 1
        } else {
            return false
        }
    }

    /**
     * 检查是否为次传感器多源模式
     * @param windowIndex 窗口索引
     * @return 是否为次传感器多源模式
     */
    public fun isSecondaryMultiSource(windowIndex: Int): Boolean {
        // Note the negation: outside full screen no window is in the secondary group, so this
        // reports count > 1 for whichever range owns the index.
        if (!isInSecondaryGroup(windowIndex)) {
            val range = getRangeForIndex(windowIndex)
            return if (range != null) {
                range.count > 1
            } else {
                false
            }
        } else {
            return false
        }
    }

    /**
     * 检查指定窗口是否可切换
     * 全屏时要求窗口在主传感器组、范围内有多个源且不是范围的主索引；非全屏时要求窗口不支持鱼眼
     * @param windowIndex 窗口索引
     */
    public fun isWindowSwitchable(windowIndex: Int): Boolean {
        if (listener.isFullScreen()) {
            if (!isInPrimaryGroup(windowIndex)) {
                return false
            }
            val range = getRangeForIndex(windowIndex)
            // Example: with primary range count 3 and primaryIndex 0, window 1 is switchable and
            // window 0 is not.
            return range != null && range.count > 1 && windowIndex != range.primaryIndex
        }
        // Outside full screen, the window's own fish-eye support is the only criterion.
        return !listener.getWindowInfo2(windowIndex).isSupportFishEye
    }

    /** 检查是否为主传感器组 */
    public fun isInPrimaryGroup(windowIndex : Int) : Boolean {
        // With primaryFirst false the roles swap, and secondaryIndices become the primary group.
        return if (listener.isFullScreen()) {
            (if (primaryFirst) primaryIndices else secondaryIndices).contains(windowIndex)
        } else false
    }

    /** 检查是否为次传感器组 */
    public fun isInSecondaryGroup(windowIndex : Int) : Boolean {
        return if (listener.isFullScreen()) {
            (if (primaryFirst) secondaryIndices else primaryIndices).contains(windowIndex)
        } else false
    }

    /** 检查两个传感器比例是否都为0.5625、0.28125或1.0，或存在16:9、4:3比例 */
    public fun isSymmetricLayout(): Boolean {
        val symmetricScales = floatArrayOf(
            0.5625f,
            0.28125f,
            1.0f
        )
        // Exact float equality is used, so a computed ratio of 0.5625001 does not match.
        return arrayOf(getSensorRatio(true), getSensorRatio(false)).all { ratio ->
            symmetricScales.any { it == ratio }
        } || hasStandardRatio()
    }

    /** 检查是否按源列表播放 */
    public fun hasSourceList(): Boolean {
        return listener.isLiveEnabled()
    }

    /**
     * 获取当前主通道对应的窗口索引
     * @return 窗口索引，未找到时为0
     */
    public fun getMainChannelIndex(): Int {
        val channel = getCurrentMainChannelId()
        return if (hasSourceList()) {
            findSourceIndex(channel) ?: 0
        } else {
            // This is channelIds.indexOf(channel), with 0 in place of -1 when the channel is
            // missing.
            channelIds.contains(channel).takeIf { it }?.let { channelIds.indexOf(channel) } ?: 0
        }
    }

    /**
     * 获取初始窗口索引，GunBall双通道设备非源列表模式时固定为0
     * @return 窗口索引
     */
    public fun getInitialWindowIndex(): Int {
        val device = getDeviceInfo()
        // A gun-ball device with exactly two channels outside source-list mode always starts at
        // window 0.
        return if (device.isGunBallDevice && channelIds.size == 2 && !hasSourceList()) 0 else getMainChannelIndex()
    }

    /**
     * 获取存储的同步播放主通道ID
     * @return 通道ID
     */
    public fun getCurrentMainChannelId(): Int {
        // The first channel is the default, or -1 when channelIds is empty. getDeviceInfo is
        // evaluated first, so channelIds is already filled when it is read.
        return TPDeviceInfoStorageContext.getSyncPlayMainChannelId(
            getDeviceInfo().devID,
            channelIds.firstOrNull() ?: -1
        )
    }

    /**
     * 根据通道查找对应的源索引
     * @param channel 通道ID
     * @return 源索引，未找到时返回null或-1
     */
    public fun findSourceIndex(channel: Int): Int? {
        return if (hasSourceList()) {
            // buildSourceParams yields a single entry holding all channels, so this is 0 when
            // channelIds contains the channel and -1 otherwise.
            this.buildSourceParams()?.let { sources ->
                sources.indexOfFirst { it.channels.contains(channel) }
            }
        } else {
            // A missing channel gives indexOf -1, which getOrNull turns into null.
            getIndexRange().getOrNull(channelIds.indexOf(channel))
        }
    }

    /**
     * 获取指定窗口的主通道ID
     * @param windowIndex 窗口索引
     * @return 通道ID，未找到时返回-1
     */
    public fun getWindowMainChannelId(windowIndex: Int): Int {
        val channel = if (hasSourceList()) {
            // Only window 0 exists in the single-entry source list; every other index yields -1.
            buildSourceParams()?.getOrNull(windowIndex)?.mainChannelID
        } else {
            // This reverses findSourceIndex's non-source path: window index → position → channel.
            channelIds.getOrNull(getIndexRange().indexOf(windowIndex))
        }
        return channel ?: -1
    }

    /**
     * 获取索引范围
     * @return 索引数组范围
     */
    public fun getIndexRange(): IntArray {
        return if (hasSourceList()) {
            val size = buildSourceParams()?.size ?: 0
            // One source gives [0]; a null list gives an empty array.
            IntArray(size) { it }
        } else {
            primaryIndices + secondaryIndices
        }
    }

    /** 交换主副传感器组 */
    public fun swapSensorGroup() {
        // selectedIndex and the cached ranges are left unchanged.
        primaryFirst = !primaryFirst
    }

    /** 构建拼接参数 */
    public fun buildSourceParams(key : String? = null): ArrayList<StitchSourceParam>? {
        val channelList =
            channelIds.toList().toMutableList() as? ArrayList<Int> ?: return null
        val channel = getCurrentMainChannelId()
        return arrayListOf(
            StitchSourceParam(channel, channelList, key?.let { buildStitchKey(channelList, it) }.orEmpty()))
    }

    /** 构建拼接映射key，不支持后端拼接或通道不足两个时返回空串 */
    public fun buildStitchKey(channelList: ArrayList<Int>, key: String): String {
        // Fewer than two channels, or no backend stitch support, yields an empty key.
        return if (getDeviceInfo().isSupportBackendStitchCapability && channelList.size > 1) {
            TPAppStitchUtils.buildStitchMapKey(
                getDeviceInfo().devID,
                channelList.toList(),
                key,
                0
            )
        } else {
            ""
        }
    }

    /** 获取画质设置 */
    public fun getSavedQuality(): Int? {
        return if (getDeviceInfo().isSupportBackendStitchCapability) {
            // When nothing has been saved yet, the device's defaultQuality is returned.
            return SPUtils.getInt(
                BaseApplication.getAppContext(),
                getQualityStorageKey(),
                getDeviceInfo().defaultQuality
            )
        } else null
    }

    /**
     * 保存画质状态
     * @param quality 画质级别
     */
    public fun saveQuality(quality : Int) {
        if (getDeviceInfo().isSupportBackendStitchCapability) {
            // Unsupported devices ignore the call, matching getSavedQuality's null result.
            SPUtils.putInt(BaseApplication.getAppContext(), getQualityStorageKey(), quality)
        }
    }

    /** 获取共享设备的云端名称，非共享设备返回空串 */
    public fun getCloudDeviceName(position : Int): String {
        if (!getDeviceInfo().isSharedDevice) {
            return ""
        }
        val share = ServiceLocator.getShareService()
        val cloudDeviceID = getDeviceInfo().cloudDeviceID
        // A null name from the share service is mapped to an empty string.
        return share.getShareDeviceName(cloudDeviceID, position, false) ?: ""
    }

    /**
     * 选择指定索引的窗口
     * @param windowIndex 窗口索引
     */
    public fun selectWindow(windowIndex : Int) {
        selectedIndex = windowIndex
        // Selecting a secondary window sets primaryFirst to false, which swaps which array the
        // full-screen group checks treat as primary.
        primaryFirst = primaryIndices.contains(windowIndex)
        getRangeForIndex(windowIndex)?.apply {
            // select(-1) is called on the owning range only when it matchesIndex and does not
            // contain this window.
            if (this.matchesIndex() && !this.contains(windowIndex)) {
                select(-1)
            }
        }
    }

    /** 是否为双门铃设备 */
    public fun isDualDoorbell(): Boolean {
        return getDeviceInfo().isDoorbellDualDevice || isDoorbellChannel()
    }

    /** 门铃配套设备的首个通道是否为门铃设备 */
    public fun isDoorbellChannel():Boolean {
        val config = getDeviceInfo()
        if (!config.isDoorbellMate) return false
        // Reading config first loads device info, so channelIds is populated before the -1 check.
        if (channelIds.firstOrNull() == -1) return false
        val isDoorbell = config.getMateDeviceId()?.let { deviceId ->
            ServiceLocator.getDeviceInfoForVideoPlayServiceRef()
                .getDeviceInfo(deviceId, channelIds.first(), config.listType).isDoorbellDevice
        }
        // No mate device ID, or a non-doorbell mate, gives false.
        return isDoorbell==true
    }

    /**
     * 判断主/次传感器比例中是否有16:9或4:3
     * @return true表示至少有一个比例为16:9或4:3
     */
    public fun hasStandardRatio(): Boolean {
        val actualRatios = arrayOf(getSensorRatio(true), getSensorRatio(false))
        return actualRatios.any {
            // The literals are the Float values of 16/9 and 4/3, compared exactly.
            it == 1.7777778f ||
                    it == 1.3333334f
        }
    }

    /**
     * 获取需要对齐的比例，只返回两者中较小的一个，不需要对齐时两者均为null
     * @param checkCloseup 为true时全景特写设备或存在16:9、4:3比例时不对齐
     */
    public fun getAlignedRatios(checkCloseup: Boolean): Pair<Float?, Float?> {
        val primaryRatio = getSensorRatio(true)
        val secondaryRatio = getSensorRatio(false)
        // Since && binds tighter than ||, passing checkCloseup false skips both the closeup and
        // the standard-ratio exclusions.
        return if (isSymmetricLayout() && primaryRatio != secondaryRatio &&
            (!getDeviceInfo().isPanoramaCloseupDevice && !hasStandardRatio() || !checkCloseup) &&
            !listener.isFullScreen()
        ) {
            // Only the smaller ratio is returned, e.g. primary 1.0 and secondary 0.5625 give
            // (null, 0.5625).
            if (primaryRatio > secondaryRatio) Pair(null, secondaryRatio) else Pair(primaryRatio, null)
        } else {
            Pair(null, null)
        }
    }

    companion object
}
