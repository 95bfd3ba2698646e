/*
 * Drives the playback screen for a single recorded day: it answers base-class questions about
 * channels, events and retry errors, and owns an optional PlaybackManager2 that downloads, filters
 * and plays event thumbnails. The manager is created lazily by attachPlaybackListener or
 * startDownloadThumbnails, or rebuilt by setPlaybackListener, and is dropped by
 * releasePlaybackManager; the seek, speed and text methods do nothing or return "" while it is
 * null. seekToCalendar is the entry for a new day: it can first purge the on-disk thumbnail cache
 * on an IO coroutine, and then starts the download on the main thread. Disk processing and
 * thumbnail download report back through the downloadProgress LiveData and the downloadStatus
 * field.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.callback.RequestListener
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import com.jaltatia.util.TPTimeUtils
import app.constants.StoragePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.motor.ServiceRegistry
import tracelog.MethodTrace
import java.io.File
import java.util.Calendar

/**
 * Also receives PlaybackManager2 callbacks, because each manager is given this instance in
 * setListener.
 */
class PlaybackViewModel : PlaybackBaseViewModel(),
    PlaybackManager2.PlaybackManagerCallback {

    // 设备是否支持回放缩略图
    private val thumbnailSupported by lazy {
        // Runs once, on first access, against the first device and channel; later device changes
        // do not re-evaluate it.
        MethodTrace.enter(73312)
        val z = ServiceRegistry.getDeviceListService().isSupportThumbnail(
            getDeviceIDs()[0],
            getSelectedListType(), getChannelIds()[0]
        )
        MethodTrace.exit(73312)
        z
    }
    private var playbackManager2: PlaybackManager2? = null
    /**
     * Holds a (code, progress) pair: (0, progress) while disk processing runs, then (result, null)
     * when it ends, or (-40209, null) if there is no storage.
     */
    private val downloadProgress = MutableLiveData<Pair<Int, Int?>>()
    /**
     * Last status reported by the startDownload callback; it stays 0 until a download reports.
     */
    private var downloadStatus = 0

    override fun getPlayType(): Int {
        return 1
    }

    override fun isPlaybackPage(): Boolean {
        return true
    }

    /**
     * On a multi-channel tab the presenter's channel for this window wins, unless it is negative,
     * in which case the base-class channel is used.
     */
    override fun getChannelID(index: Int): Int {
        MethodTrace.enter(73358)
        // 多通道选项卡时优先使用播放器当前选中的通道
        val result = if (!isMultiChannelTab()) {
            super.getChannelID(index)
        } else {
            if (getVideoViewPresenter().getChannelId(index) < 0) {
                super.getChannelID(index)
            } else {
                getVideoViewPresenter().getChannelId(index)
            }
        }
        MethodTrace.exit(73358)
        return result
    }

    override fun isEventsAvailable(): Boolean {
        MethodTrace.enter(73508)
        // Events count as available for every load state except 2.
        val u = getEventsCache().getLoadState()
        val result = u != 2
        MethodTrace.exit(73508)
        return result

    }

    /**
     * A restored instance keeps its existing window configuration, but the playback type is always
     * reset to 0.
     */
    override fun initWindowConfig() {
        MethodTrace.enter(73352)
        if (!isRestored()) {
            super.initWindowConfig()
        }
        getVideoViewPresenter().setPlaybackType(0)
        MethodTrace.exit(73352)
    }

    fun isThumbnailSupported(): Boolean {
        MethodTrace.enter(73348)
        val result = thumbnailSupported
        MethodTrace.exit(73348)
        return result
    }

    /**
     * Returns null when thumbnails are unsupported; otherwise it fills all six detect types from
     * index 0 of the analysed event cache.
     */
    override fun getEventPeriods(): HashMap<DetectType, ArrayList<IntArray>>? {
        MethodTrace.enter(73504)
        var map: HashMap<DetectType, ArrayList<IntArray>>? = null
        if (isThumbnailSupported()) {
            map = HashMap()
            val eventPeriodsCache = getEventsCache().getAnalyzedResult()
            map[DetectType.MOTION] =
                eventPeriodsCache.getEventPeriodsByType(0, DetectType.MOTION)
            map[DetectType.TIMING] =
                eventPeriodsCache.getEventPeriodsByType(0, DetectType.TIMING)
            map[DetectType.HUMAN] =
                eventPeriodsCache.getEventPeriodsByType(0, DetectType.HUMAN)
            map[DetectType.CAR] = eventPeriodsCache.getEventPeriodsByType(0, DetectType.CAR)
            map[DetectType.AOV] = eventPeriodsCache.getEventPeriodsByType(0, DetectType.AOV)
            map[DetectType.LOW_FPS] =
                eventPeriodsCache.getEventPeriodsByType(0, DetectType.LOW_FPS)
        }
        MethodTrace.exit(73504)
        return map
    }

    fun isFlowControlSupported(): Boolean {
        MethodTrace.enter(73427)
        val isSupportThumbnailDownloadFlowControl =
            getCurrentDevice().isSupportThumbnailDownloadFlowControl
        MethodTrace.exit(73427)
        return isSupportThumbnailDownloadFlowControl
    }

    fun hasCachedThumbnail(): Boolean {
        MethodTrace.enter(73397)
        val index = getSelectedWindowIndex()
        val result = getDeviceSettingService().hasThumbnailCache(
            getDeviceID(index),
            getChannelID(index)
        )
        MethodTrace.exit(73397)
        return result
    }

    /**
     * True only when the last downloadStatus equals -71119.
     */
    fun isDownloadCancelled(): Boolean {
        val result = downloadStatus == -71119
        return result
    }

    fun isThumbnailReady(): Boolean {
        MethodTrace.enter(73418)
        // Both the device-level thumbnail flag and the thumb-pieces flag from the base class must
        // hold.
        val result = (isThumbnailSupported() && isThumbPiecesSupported())
        MethodTrace.exit(73418)
        return result
    }

    /**
     * create thumbnail playback manager
     */
    private fun createPlaybackManager(): PlaybackManager2 {
        // The third argument is 5 when the device supports thumbnail download flow control and 1
        // otherwise.
        MethodTrace.enter(73484)
        val playbackManager = PlaybackManager2(
            viewModelScope,
            PlaybackManager2.Config(
                mute = true,
                fastForward = true
            ),
            if (isFlowControlSupported()) 5 else 1
        ) { bean: PlaybackThumbDownloadBean ->
            MethodTrace.enter(73273)
            // A thumbnail passes the filter when any of its types has a bit in the selected mask.
            // For example, with mask 0b011 (TIMING and MOTION), a HUMAN-only bean gives 0b100 and
            // 0b011 = 0 and is dropped, while a MOTION bean gives 0b010 and is kept. Types missing
            // from eventTypeFlags map to 0 and never pass.
            val selectedFlags = getEventTypeMask()
            val result = bean.containTypes.any {
                (eventTypeFlags.getOrDefault(it, 0) and selectedFlags) > 0
            }
            MethodTrace.exit(73273)
            result
        }
        MethodTrace.exit(73484)
        return playbackManager
    }

    fun buildVideoConfig(): VideoConfigureBean {
        MethodTrace.enter(73413)
        val result: VideoConfigureBean = VideoConfigureBean().apply {
            setSupportSwitchWindowNum(false)
            setLockInSinglePage(true)
            setDefaultSingleWindow(true)
            setSupportMultiSensor(true)
            setSupportShare(false)
            setSupportSetting(false)
            setSupportSpeed(isSupportSpeed())
            isUpdateDatabase = false
        }
        MethodTrace.exit(73413)
        return result

    }

    /**
     * The settings entry is enabled only for a multi-sensor device that is not an NVR, and only
     * when the given config already allows settings; a null singleWindow disables it.
     */
    fun buildSingleWindowConfig(singleWindow: VideoConfigureBean?): VideoConfigureBean {
        MethodTrace.enter(73406)
        val deviceForList = getCurrentDevice()
        val result = VideoConfigureBean().apply {
            setSupportSwitchWindowNum(false)
            setLockInSinglePage(true)
            setDefaultSingleWindow(true)
            setSupportMultiSensor(true)
            setSupportSetting(
                (deviceForList.isSupportMultiSensor
                        && !deviceForList.isNVR
                        && singleWindow?.isSupportSetting == true)
            )
        }
        MethodTrace.exit(73406)
        return result

    }

    fun getDownloadProgress(): LiveData<Pair<Int, Int?>> {
        return downloadProgress

    }

    fun processStorageDisk() {
        MethodTrace.enter(73478)
        val index = getSelectedWindowIndex()
        val deviceId = getDeviceID(index)
        val channelId = getChannelID(index)
        val listType = getSelectedListType()
        // Only the first storage entry's disk is processed, and an empty list short-circuits to
        // the -40209 result.
        val storageInfo = getDeviceSettingService().getStorageInfoList(deviceId, listType, channelId)
        if (storageInfo.isNotEmpty()) {
            getDeviceSettingService().processDisk(
                viewModelScope,
                deviceId,
                channelId,
                listType,
                storageInfo[0].diskName,
                object : RequestListener {
                    override fun onProgress(progress: Int) {
                        MethodTrace.enter(73283)
                        // postValue can be called from any thread, so the listener can report from
                        // whatever thread processDisk uses.
                        downloadProgress.postValue(0 to progress)
                        MethodTrace.exit(73283)
                    }

                    override fun onFinish(result: Int) {
                        MethodTrace.enter(73288)
                        downloadProgress.postValue(result to null)
                        MethodTrace.exit(73288)
                    }

                    override fun onRequest() {}
                })
        } else {
            downloadProgress.postValue(-40209 to null)
        }
        MethodTrace.exit(73478)
    }

    fun handleThumbnailError(p: Int) {
        MethodTrace.enter(73385)
        // The lookup result's second element is a triple whose members are spread into
        // single-element device, channel and group arrays before listeners are told of the change;
        // a null result leaves everything untouched.
        val deviceForList = ServiceRegistry.getDeviceListService()
            .getDeviceInfo(p, getSelectedListType(), getPlayType())
        if (deviceForList != null) {
            updateDeviceInfo(
                arrayOf(deviceForList.second.first),
                intArrayOf(deviceForList.second.second),
                arrayOf(deviceForList.second.third)
            )
            onDeviceChanged(deviceForList)
        }
        MethodTrace.exit(73385)
    }

    override fun onDoRetryError(index: Int, errorCode: Int): Pair<Int, Triple<String, Int, String>>? {
        MethodTrace.enter(73364)
        val selectedIndex = getSelectedWindowIndex()
        val deviceId = getDeviceID(selectedIndex)
        val channelID = getChannelID(selectedIndex)
        val groupID = getGroupID(selectedIndex)
        // The lookup uses the selected window, not the index argument. A repeat of the last
        // recorded error code returns null instead of the base-class retry result.
        val result = if (ServiceRegistry.getDeviceListService().getLastErrorCode(
                deviceId,
                channelID,
                groupID,
                getPlayType()
            ) == errorCode
        ) {
            null
        } else {
            super.onDoRetryError(
                index,
                errorCode
            )
        }
        MethodTrace.exit(73364)
        return result

    }

    fun resetPlaybackSpeed() {
        MethodTrace.enter(73532)
        playbackManager2?.setSpeed(-1)
        MethodTrace.exit(73532)
    }

    fun refreshThumbnails() {
        MethodTrace.enter(73487)
        playbackManager2?.refresh(true)
        MethodTrace.exit(73487)
    }

    fun seekToCalendar(calendar: Calendar, clean: Boolean) {
        MethodTrace.enter(73423)
        // With clean set, the download starts only from the completion callback, that is, after
        // expired and oversized cache files have been removed on the IO dispatcher.
        if (clean) cleanThumbCache(calendar) {
            MethodTrace.enter(73294)
            startDownloadThumbnails(calendar)
            MethodTrace.exit(73294)
        } else startDownloadThumbnails(calendar)
        MethodTrace.exit(73423)
    }

    fun seekToMinute(minute: Int) {
        MethodTrace.enter(73513)
        playbackManager2?.seekToSecond(minute * 60)
        MethodTrace.exit(73513)
    }

    /**
     * The current mode and direction must be read before releasePlaybackManager nulls the field;
     * without an old manager the defaults are CURSOR_TIME and BIDIRECTIONAL.
     */
    fun setPlaybackListener(listener: PlaybackManager2.PlaybackManagerListener) {
        MethodTrace.enter(73602)
        // 重建管理器并保留原有的回放模式和方向
        val mode = playbackManager2?.getPlaybackMode()
            ?: PlaybackManager2.PlaybackMode.CURSOR_TIME
        val direction =
            playbackManager2?.getPlayDirection()
                ?: PlaybackManager2.PlayDirection.BIDIRECTIONAL
        releasePlaybackManager()
        val manager = createPlaybackManager()
        manager.setListener(listener, this)
        manager.setPlaybackMode(mode)
        manager.setPlayDirection(direction)
        playbackManager2 = manager
        MethodTrace.exit(73602)
    }

    fun attachPlaybackListener(listener: PlaybackManager2.PlaybackManagerListener) {
        MethodTrace.enter(73589)
        // Unlike setPlaybackListener, this reuses an existing manager and only creates one when
        // none exists.
        val manager = playbackManager2 ?: createPlaybackManager().also {
            playbackManager2 = it
        }
        manager.setListener(
            listener,
            this
        )
        MethodTrace.exit(73589)
    }

    fun seekToTimestamp(timestamp: Long, speed: Int) {
        MethodTrace.enter(73531)
        playbackManager2?.apply {
            // Only the second-of-day of the timestamp is used, so the date part is ignored.
            setCursorSecond(TPTimeUtils.getSecondsInDay(timestamp))
            setPlayDirection(PlaybackManager2.PlayDirection.LINEAR)
            setSpeed(speed)
        }
        MethodTrace.exit(73531)
    }

    fun playFromPosition(seekTime: Int, resetSpeed: Boolean) {
        MethodTrace.enter(73524)
        playbackManager2?.apply {
            setPlayPosition(seekTime)
            if (resetSpeed) {
                setPlayDirection(PlaybackManager2.PlayDirection.BIDIRECTIONAL)
                setSpeed(0xa)
            }
        }
        MethodTrace.exit(73524)
    }

    private fun startDownloadThumbnails(calendar: Calendar) {
        MethodTrace.enter(73463)
        // Nothing is downloaded when thumbnails are unsupported or a cache already exists for the
        // selected window.
        if (isThumbnailSupported() && !hasCachedThumbnail()) {
            val from = calendar.timeInMillis
            // Covers one day from the given instant: to = from + 86,400,000 ms.
            val to = calendar.timeInMillis + 24 * 60 * 60 * 1000
            val index = getSelectedWindowIndex()
            val deviceForList = getDeviceForList(index)
            // For a shared device without share permission on this channel, the method returns
            // early, closing the trace first.
            if (deviceForList.isShareFromOthers && !getShareService().hasSharePermission(
                    deviceForList.cloudDeviceID,
                    getChannelID(index)
                )
            ) {
                MethodTrace.exit(73463)
                return
            }
            // The file name joins device ID, channel ID and start millis with no separator, so
            // device "d1", channel 2 and from 1000 give "d121000"; cleanThumbCache matches on the
            // same device-plus-channel prefix.
            val path =
                "${playbackCachePath}/${getDeviceID(index)}${getChannelID(index)}${from}"
            // The list starts with 1 and 2, and 26, 144 and 148 are added only when the matching
            // channel feature is enabled.
            val eventTypes = arrayListOf(1, 2)
            if (isHumanEnabledForChannels()) eventTypes.add(26)
            if (isAovEnabledForChannels()) eventTypes.add(144)
            if (isLowFpsEnabledForChannels()) eventTypes.add(148)
            // Shares the manager with the listener methods, creating and storing one if none
            // exists yet.
            val thumbnailManager = playbackManager2 ?: createPlaybackManager().also {
                playbackManager2 = it
            }
            // start downloading thumbnails
            thumbnailManager.startDownload(
                true,
                getDeviceID(index),
                getChannelID(index),
                getSelectedListType(),
                from,
                to,
                path,
                eventTypes.toIntArray()
            ) {
                downloadStatus = it
            }
        }
        MethodTrace.exit(73463)
    }

    fun setPlaybackMode(mode: PlaybackManager2.PlaybackMode) {
        MethodTrace.enter(73542)
        // Event mode plays linearly and also seeks to the current play time; every other mode
        // plays both ways. Either way the speed is set to 0xa last.
        playbackManager2?.apply {
            setPlaybackMode(mode)
            setPlayDirection(
                if (mode
                    == PlaybackManager2.PlaybackMode.CURSOR_EVENT
                ) PlaybackManager2.PlayDirection.LINEAR
                else PlaybackManager2.PlayDirection.BIDIRECTIONAL
            )
            if (mode
               == PlaybackManager2.PlaybackMode.CURSOR_EVENT
            )
                seekToTimestamp(
                    getPlayTime(),
                    0xa
                )
            setSpeed(0xa)
        }
        MethodTrace.exit(73542)
    }

    /**
     * 更新播放窗口的画质 画质
     */
    fun updateSingleWindowConfig2() {
        MethodTrace.enter(73395)
        // Builds per-window bitrate and silence arrays parallel to getDeviceIDs(), pairing each
        // device with the channel at the same index.
        val bitrateTypeRecord = IntArray(getDeviceIDs().size)
        val supportSilenceRecord = BooleanArray(getDeviceIDs().size)
        for (i in getDeviceIDs().indices) {
            bitrateTypeRecord[i] = getBitrateType(getDeviceIDs()[i], getChannelIds()[i])
            supportSilenceRecord[i] = isSupportSilence(getDeviceIDs()[i], getChannelIds()[i])
        }
        getVideoViewPresenter().updateSingleWindowConfig(
            getDeviceIDs().size,
            getSelectedListType(), getDeviceIDs(),
            getChannelIds(), getGroupIDs(), bitrateTypeRecord, supportSilenceRecord, getPlayTime(), 0
        )
        MethodTrace.exit(73395)
    }

    fun releasePlaybackManager() {
        MethodTrace.enter(73546)
        playbackManager2?.release()
        playbackManager2 = null
        MethodTrace.exit(73546)
    }

    fun getTimeText(second: Int): String {
        MethodTrace.enter(73576)
        // Asks for the nearest text to the given second, and gives "" when no manager exists.
        val result = playbackManager2?.getText(second, nearest = true) ?:  ""
        MethodTrace.exit(73576)
        return result
    }

    fun getEventTypeText(second: Int, eventTypes: List<DetectType>): String {
        MethodTrace.enter(73570)
        val result = playbackManager2?.getEventText(second, eventTypes) ?: ""
        MethodTrace.exit(73570)
        return result

    }

    /**
     * 删除过期的或回放缓存超过 200M 的文件
     *
     *
     * 缓存路径： playback/{deviceId}{channelId}{startTimeOfDay}
     */
    fun cleanThumbCache(calendar: Calendar, complete: () -> Unit) {
        MethodTrace.enter(73563)
        // Midnight GMT six days before the given date: set() takes day-of-month minus 6, and the
        // lenient Calendar rolls it back, so day 3 gives day -3, which becomes a date late in the
        // previous month. Files modified before this instant are treated as expired.
        val instanceCalendar =
            TPTimeUtils.getCalendarInGMTByTimeZone().apply {
                set(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH] - 7 + 1,
                    0,
                    0,
                    0
                )
                set(Calendar.MILLISECOND, 0)
            }
        val parent = File(playbackCachePath)
        val index = getSelectedWindowIndex()
        // String plus Int concatenation, giving the same device-plus-channel prefix used when the
        // thumbnail files are written.
        val name =
            getDeviceID(index) + getChannelID(index)
        // Deletion and trimming run in order on IO, and complete is invoked on Main only after
        // both have finished.
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(73224)
            // delete expired files
            deleteExpiredFiles(parent, name, instanceCalendar)
            // keep the cache within 200MB
            trimCacheFilesBySize(parent, name)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(73196)
                complete.invoke()
                MethodTrace.exit(73196)
            }
            MethodTrace.exit(73224)
        }
        MethodTrace.exit(73563)
    }

    private fun trimCacheFilesBySize(
        parent: File,
        prefix: String
    ) {
        MethodTrace.enter(73638)
        // The limit is 209,715,200 bytes.
        val byteSize = 200L * 1024 * 1024
        val listFiles = parent.listFiles()
        // A null listFiles result (missing or unreadable directory) skips trimming entirely.
        listFiles?.let {
            // Only regular files whose name starts with the prefix are counted. Directories and
            // other devices' files never add to the total and are never deleted.
            val result = it.filter { it.name.startsWith(prefix) && it.isFile }
            var volume = result.sumOf { it.length() }
            if (volume > byteSize) {
                // Files are deleted oldest first until the total drops to the limit, and a file's
                // size is subtracted only if its delete succeeds. For example, 250 MB split into
                // files of 30, 40 and 180 MB (oldest first) loses 30 MB (220 left) and then 40 MB
                // (180 left), and the loop stops there.
                result.sortedWith(
                    LastModifiedComparator()
                ).run {
                    forEach {
                        val length = it.length()
                        if (it.delete()) volume -= length
                        if (volume <= byteSize) return@run
                    }
                }
            }
        }
        MethodTrace.exit(73638)
    }

    private fun deleteExpiredFiles(parent: File, prefix: String, expired: Calendar) {
        MethodTrace.enter(73622)
        // Only regular files with this device-plus-channel prefix and a modification time strictly
        // before the cutoff are removed; failed deletes are ignored.
        parent.listFiles()?.filter {
            it.name.startsWith(prefix) && it.isFile && it.lastModified() < expired.timeInMillis
        }?.forEach { it.delete() }
        MethodTrace.exit(73622)
    }

    /**
     * 按照文件最后修改时间排序
     */
    internal class LastModifiedComparator : Comparator<Any?> {
        /**
         * Sorts by ascending modification time, so the oldest file comes first. Each argument is
         * cast to File, and a non-File throws ClassCastException.
         */
        override fun compare(o1: Any?, o2: Any?): Int {
            MethodTrace.enter(73247)
            val compare = compareValues(
                (o1 as File).lastModified(),
                (o2 as File).lastModified()
            )
            MethodTrace.exit(73247)
            return compare
        }

    }

    companion object {
        /**
         * One distinct bit per detect type, so a mask can select any combination of them for the
         * thumbnail filter.
         */
        private val eventTypeFlags = mapOf(
            DetectType.TIMING to 0b001,
            DetectType.MOTION to 0b010,
            DetectType.HUMAN to 0b100,
            DetectType.CAR to 0b1000,
            DetectType.AOV to 0b10000,
            DetectType.LOW_FPS to 0b100000
        )
        private val playbackCachePath = "${StoragePaths.ROOT_DIR}${File.separator}playback"
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        /**
         * Always builds a new PlaybackViewModel, whatever modelClass asks for, and relies on an
         * unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            MethodTrace.enter(73185)
            @Suppress("UNCHECKED_CAST")
            val playbackViewModel = PlaybackViewModel()
            MethodTrace.exit(73185)
            return playbackViewModel as T
        }
    }
}
