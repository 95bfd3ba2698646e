/*
 * Drives synchronized multi-channel playback. A MultiSensorGridSelector holds two grids of cells,
 * a current index and a pending index, and is loaded from the current device's play config by
 * refreshAvSyncMode. Playback commands (play, record, snapshot, speed, stop) are sent to the
 * window controller with the full cell array, not only the selected window. Status queries walk
 * those cells and test each channel's player status codes. The event search reads device data on
 * the main dispatcher and then analyzes each channel's search results on eventSearchDispatcher.
 * Most methods wrap their body in MethodTrace enter/exit with a fixed number, and every early
 * return exits first.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.content.Context
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adapter.PlaybackSpeedAdapter
import app.device.DeviceInfo2
import app.devicehelper.UiHelper
import app.motor.ServiceRegistry
import app.playback.multisensor.MultiSensorGridSelector
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEventsResult
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.windowcontroller.TPWindowManager
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PlaybackSyncViewModel : PlaybackBaseViewModel() {

    /**
     * Holds the grid cells and indexes that nearly every getter here reads. setDevicePlayConfig in
     * refreshAvSyncMode fills it from the device.
     */
    private val playbackSyncState = MultiSensorGridSelector()

    /** The device's audio-video sync mode, read again with its play config (refreshAvSyncMode). */
    private var avSyncMode = 0

    /**
     * Returns the mode cached by refreshAvSyncMode. It stays 0 until that method runs.
     */
    fun getSyncMode(): Int {
        MethodTrace.enter(72858)
        val mode = avSyncMode
        MethodTrace.exit(72858)
        return mode
    }

    /**
     * Reports the first grid's last index rather than currentIndex, which getSelectedWindowIndex
     * returns instead. getInfoTitle depends on this value.
     */
    override fun getCurrentWindowIndex(): Int {
        MethodTrace.enter(72647)
        val index = playbackSyncState.getFirstGridLastIndex()
        MethodTrace.exit(72647)
        return index
    }

    /**
     * Returns the same array as getAllChannelIds, so play, record, snapshot and speed act on every
     * cell at once.
     */
    fun getSelectedChannelIds(): IntArray {
        MethodTrace.enter(72660)
        val ids = getAllChannelIds()
        MethodTrace.exit(72660)
        return ids
    }

    fun getDeviceChannelCount(): Int {
        MethodTrace.enter(72663)
        val count = getCurrentDevice().channelCount
        MethodTrace.exit(72663)
        return count
    }

    /**
     * Looks up the sync-play main channel for the first device ID and the selected window's
     * channel. It returns 1 when window 1's channel is that main channel and 0 otherwise.
     * getAudioChannelId and isSupportAudio use the result as a window index: for example, 1 makes
     * window 1 the audio source.
     */
    fun isChannelOnSameDevice(): Int {
        MethodTrace.enter(72725)
        val mainChannelId = TPDeviceInfoStorageContext.getSyncPlayMainChannelId(deviceIDs[0], this.getChannelId(getSelectedWindowIndex()))
        val same = if (this.getChannelId(1) == mainChannelId) 1 else 0
        MethodTrace.exit(72725)
        return same
    }

    /**
     * Returns null for two cells or fewer. Otherwise each cell value is passed to getChannelId
     * before its name is looked up, so three cells give three names in cell order.
     */
    fun getChannelNames(): ArrayList<String>? {
        MethodTrace.enter(72815)
        val names = if (getAllChannelIds().size <= 2) {
            null
        } else {
            val list = arrayListOf<String>()
            getAllChannelIds().forEach { list.add(getCurrentDevice().getChannelName(this.getChannelId(it))) }
            list
        }
        MethodTrace.exit(72815)
        return names
    }

    /**
     * Stops at the first cell whose channelStatus is 2 and returns 2. If no cell has that status,
     * including when there are no cells, it returns 3.
     */
    fun getChannelStatusCode(): Int {
        MethodTrace.enter(72750)
        var flag = false
        val iterator = getAllChannelIds().iterator()
        while (true) {
            if (iterator.hasNext()) {
                if (getPlayerStatus(iterator.next(), false, false).channelStatus != 2) continue
                flag = true
            }
            break
        }
        val code = if (!flag) 3 else 2
        MethodTrace.exit(72750)
        return code
    }

    /**
     * With useChannel false, a wake-up timer stored under the index wins. Failing that, the first
     * cell in cell order that has a timer wins. With useChannel true, or when no timer is found,
     * the base class answers.
     */
    override fun getCachedStatus(index: Int, useChannel: Boolean): PlayerAllStatus {
        MethodTrace.enter(72738)
        if (!useChannel) {
            // On a SparseArray, indexOfKey gives a negative value when the key is absent, so this
            // tests whether a timer exists for the key.
            if (wakeUpTimers.indexOfKey(index) >= 0) {
                val status = wakeUpTimers[index].wakeUpStatus
                MethodTrace.exit(72738)
                return status
            }
            getAllChannelIds().forEach {
                if (wakeUpTimers.indexOfKey(it) >= 0) {
                    val status = wakeUpTimers[it].wakeUpStatus
                    MethodTrace.exit(72738)
                    return status
                }
            }
        }
        val status = super.getCachedStatus(index, useChannel)
        MethodTrace.exit(72738)
        return status
    }

    /**
     * Returns 1 as soon as any cell has recordStatus 1, and 0 otherwise, including for an empty
     * cell array.
     */
    fun hasRecordingChannel(): Int {
        MethodTrace.enter(72762)
        var result = 0
        val ids = this.getAllChannelIds()
        val size = ids.size

        for (i in 0 until size) {
            val value = ids[i]
            if (this.getPlayerStatus(value, false, false).recordStatus == 1) {
                result = 1
                break
            }
        }

        MethodTrace.exit(72762)
        return result
    }

    fun getSyncChannelIds(): IntArray {
        MethodTrace.enter(72641)
        val ids = playbackSyncState.firstGridCells
        MethodTrace.exit(72641)
        return ids
    }

    /**
     * The channel slot is always filled with -1. For example, cloud ID "A" and ip "B" give
     * "/devA/channel-1/ipB/accountId<user id>/ClientRecordUpload".
     */
    override fun getRecordUploadUrl(device: DeviceInfo2, ip: String): String {
        MethodTrace.enter(72720)
        val s = String.format(
            "/dev%1\$s/channel%2\$d/ip%3\$s/accountId%4\$s/ClientRecordUpload",
            device.cloudDeviceID,
            -1,
            ip,
            ServiceRegistry.accountService.getCloudUserId()
        )
        MethodTrace.exit(72720)
        return s
    }

    /**
     * Returns the second grid's last index from the selector, not a computed size.
     */
    fun getSyncWindowCount(): Int {
        MethodTrace.enter(72649)
        val count = playbackSyncState.getSecondGridLastIndex()
        MethodTrace.exit(72649)
        return count
    }

    fun getPendingChannelIds(): IntArray {
        MethodTrace.enter(72645)
        val ids = playbackSyncState.secondGridCells
        MethodTrace.exit(72645)
        return ids
    }

    // Pairs each file URL with the device of the window its handle belongs to
    fun buildFileUrlPairs(
        fileUrls: Array<String>,
        handleArray: LongArray
    ): ArrayList<Pair<String, DeviceInfo2>>? {
        // Arrays of unequal length give null. Equal-length empty arrays give an empty list.
        MethodTrace.enter(72805)
        if (fileUrls.size != handleArray.size) {
            MethodTrace.exit(72805)
            return null
        } else {
            val orderedIndices = arrayListOf<Int>()
            // Keyed by window index. If two handles resolve to the same window, the later URL
            // overwrites the earlier one, yet the index stays twice in orderedIndices, so that URL
            // is added twice.
            val filePathMap = SparseArray<String>(fileUrls.size)

            // Example: handles that resolve to windows [2, 0] produce the pair for window 0 first,
            // then the pair for window 2.
            for (i in handleArray.indices) {
                val windowIdx = this.getWindowIndexByHandle(handleArray[i])
                orderedIndices.add(windowIdx)
                filePathMap.put(windowIdx, fileUrls[i])
            }

            val result = arrayListOf<Pair<String, DeviceInfo2>>()

            // The final order comes from sorting the collected window indexes, not from
            // the order of the input arrays.
            for (idx in orderedIndices.sorted()) {
                val path = filePathMap.get(idx)
                val device = this.getDeviceBeanByIndex(idx)
                result.add(Pair(path, device))
            }

            MethodTrace.exit(72805)
            return result
        }
    }

    /**
     * A position from 0 to size-1 maps to the cell value stored there; any other number is
     * returned as is. For example, with cells [3, 5], 1 gives 5 and 4 gives 4.
     */
    fun resolveChannelIndex(channel: Int): Int {
        MethodTrace.enter(72840)
        val resolved = if (channel in getAllChannelIds().indices) getAllChannelIds()[channel] else channel
        MethodTrace.exit(72840)
        return resolved
    }

    fun getAllChannelIds(): IntArray {
        MethodTrace.enter(72639)
        val ids = playbackSyncState.allCells
        MethodTrace.exit(72639)
        return ids
    }

    /**
     * Returns the index that selectWindow last stored.
     */
    override fun getSelectedWindowIndex(): Int {
        MethodTrace.enter(72662)
        val index = playbackSyncState.currentIndex
        MethodTrace.exit(72662)
        return index
    }

    /**
     * The check skips a cell unless its status is 5 and its finish reason is 13 or 54. The method
     * returns true on the first cell that passes and false when none does or there are no cells.
     */
    fun hasFinishedChannelWithReason(): Boolean {
        MethodTrace.enter(72855)
        var flag = false
        val iterator = getAllChannelIds().iterator()
        while (true) {
            if (iterator.hasNext()) {
                val element = iterator.next()
                val status = this.getPlayerStatus(element, false, false)
                if (status.channelStatus != 5 || status.channelFinishReason != 13 && status.channelFinishReason != 54) continue
                flag = true
            }
            MethodTrace.exit(72855)
            return flag
        }
    }

    /**
     * Loads the selector before reading the mode, so the grids and the cached mode both reflect
     * the same current device.
     */
    fun refreshAvSyncMode() {
        MethodTrace.enter(72653)
        playbackSyncState.setDevicePlayConfig(getCurrentDevice())
        avSyncMode = getCurrentDevice().aVSyncMode
        MethodTrace.exit(72653)
    }

    /** The window whose sound plays: the sync main channel's window until the screen picks one. */
    private var audioChannel = -1

    /**
     * The default of -1 falls back to the 0-or-1 answer from isChannelOnSameDevice. Any value of
     * zero or more set through setAudioChannel overrides it, and a negative value restores the
     * fallback.
     */
    fun getAudioChannelId(): Int = if (audioChannel >= 0) audioChannel else isChannelOnSameDevice()

    fun setAudioChannel(channel: Int) {
        audioChannel = channel
    }

    /** The two grids' cells and the sync mode from the device's play config, before the first search. */
    fun initSyncParams() = refreshAvSyncMode()

    /**
     * Acts on the channels given by the caller, unlike the other commands here, which use all
     * cells.
     */
    fun pauseAll(channels: IntArray) = getWindowController().pause(channels)

    fun resumeAll(channels: IntArray) = getWindowController().resume(channels)

    /** Sound is offered at normal speed only, on a device that has it. */
    fun isAudioEnabled(speeds: PlaybackSpeedAdapter?): Boolean = isSupportAudio() && (speeds == null || speeds.isNormalSelected)

    /** A dual-lens (zoom) device's two pictures, which the screen spaces apart. */
    fun isDualLensMode(): Boolean = getCurrentDevice().isZoomDualDevice

    /** While a long press plays fast; the screen restores the chosen speed when it ends. */
    var isLongPressPlaying = false

    /** The sound stays as it is while a long press plays fast or where the device has none. */
    fun isVolumeLocked(): Boolean = isLongPressPlaying || !isSupportAudio()

    /** The snapshot previews shown beside the cells: each taken picture (by its key) with the device of its window. */
    fun getSnapshotPreviewList(deviceIds: Array<String>, times: LongArray): ArrayList<Pair<String, DeviceInfo2>> =
        deviceIds.indices.filter { times.getOrElse(it) { 0L } > 0L }.mapTo(ArrayList()) { Pair(deviceIds[it], getDeviceBeanByIndex(it)) }

    /** The cells' extra offline hint, while the device is offline. */
    fun isOfflineHintEnabled(): Boolean = !getCurrentDevice().isOnline

    /**
     * Names the device at getCurrentWindowIndex, the first grid's last index, rather than the
     * selected window.
     */
    fun getInfoTitle(): String = getDeviceName(getCurrentWindowIndex())

    fun getInfoContent(): String = getCurrentDevice().getDeviceStatusText()

    /** The landscape grids' order (the layout's swapped flag): true keeps the upper channels in the main window. */
    var landscapeLayoutMode = true

    /** The channel the other cells follow: the last one that started playing. */
    private val followChannel = MutableLiveData<Int>()

    /**
     * Exposes the mutable value as read-only LiveData. Observers receive only the latest channel.
     */
    fun getFollowChannel(): LiveData<Int> = followChannel

    /**
     * Assigning LiveData's value must happen on the main thread. A call from another thread
     * throws.
     */
    fun onChannelPlaying(channel: Int) {
        followChannel.value = channel
    }

    /** Recordings also go to the cloud: the channel's cloud storage is in service (not one of the unpaid states the cloud tip offers). */
    fun isCloudStorage(): Boolean =
        ServiceRegistry.serviceService.getCloudStorageServiceInfo(getCurrentDevice().cloudDeviceID, getCurrentDevice().channelID)
            ?.let { it.state != 0 && it.state != 3 && it.state != 5 } ?: false

    /** The calendar marks the day with recordings, yet the search found none for the channel. */
    fun isRecordDeleted(channel: Int): Boolean =
        isEventCachedForWindow(channel) && getVideoListForChannel(channel).isEmpty()

    /** A fish-eye picture is dragged to pan it, not to seek. */
    fun isTouchSeekDisabled(): Boolean = isFishEyeSupported()

    /** A fish-eye picture takes a double tap itself (its view changes), so the screen does not turn. */
    fun handleDoubleClick(channel: Int, x: Int, y: Int, zoomStatus: Int): Boolean = isFishEyeSupported()

    /** The terminal's uuid, for the requests that name the phone. */
    var uuid: String = ""

    /**
     * Statuses 4, 5 and 6 count as finished, and the loop stops at the first cell with any other
     * status. An empty cell array gives true.
     */
    fun isAllChannelsFinished(): Boolean {
        MethodTrace.enter(72831)
        var anyUnfinished = false

        for (channel in getAllChannelIds()) {
            val channelStatus = getPlayerStatus(channel, false, false).channelStatus
            if (channelStatus != 4 && channelStatus != 5 && channelStatus != 6) {
                anyUnfinished = true
                break
            }
        }

        val allFinished = !anyUnfinished
        MethodTrace.exit(72831)
        return allFinished
    }

    /**
     * A doorbell mate with a known mate ID reports the mate's audio support on channel 0. A null
     * mate ID falls through to the bean for the window chosen by isChannelOnSameDevice.
     */
    override fun isSupportAudio(): Boolean {
        MethodTrace.enter(72689)
        if (getCurrentDevice().isDoorbellMate && isDoorbellDevice()) {
            val mateDevId = getCurrentDevice().getMateDeviceId()
            if (mateDevId != null) {
                val supportAudio = getDeviceBean(mateDevId, 0, listType3).isSupportAudio
                MethodTrace.exit(72689)
                return supportAudio
            }
        }

        val supportAudio = getDeviceBean(
            this.getDeviceID(isChannelOnSameDevice()), this.getChannelId(isChannelOnSameDevice()),
            listType3
        ).isSupportAudio
        MethodTrace.exit(72689)
        return supportAudio
    }

    fun isPlaybackSyncing(): Boolean {
        MethodTrace.enter(72833)
        val syncing = playbackSyncState.inFirstGrid
        MethodTrace.exit(72833)
        return syncing
    }

    fun isFishEyeSupported(): Boolean {
        MethodTrace.enter(72691)
        val supportFishEye = getCurrentDevice().isSupportFishEye
        MethodTrace.exit(72691)
        return supportFishEye
    }

    /**
     * The channel is mapped through resolveChannelIndex first, so a position in range is tested as
     * the cell value stored there.
     */
    fun isLastSyncCell(channel: Int): Boolean {
        MethodTrace.enter(72836)
        val lastCell = playbackSyncState.isLastCell(resolveChannelIndex(channel))
        MethodTrace.exit(72836)
        return lastCell
    }

    override fun isSupportBackendFrame(): Boolean {
        return true
    }

    /**
     * Shared devices and NVRs always give false. A dual doorbell is checked once with channel -1.
     * Any other device is true if any channel in channelIDs supports a record plan.
     */
    override fun isRecordPlanSupported(): Boolean {
        MethodTrace.enter(72710)
        val device = getCurrentDevice()
        var supported = false

        if (!device.isSharedDevice) {

            var supportRecordPlan: Boolean
            if (!device.isNVR && device.isDoorbellDualDevice) {
                supportRecordPlan = getDeviceBean(device.devID, -1, listType3).isSupportRecordPlan
            } else {
                supportRecordPlan = false
                if (!device.isNVR) {
                    for (channel in channelIDs) {
                        val bean = getDeviceBean(device.devID, channel, listType3)
                        if (bean.isSupportRecordPlan) {
                            supportRecordPlan = true
                            break
                        }
                    }
                }
            }

            if (supportRecordPlan) supported = true
        }

        MethodTrace.exit(72710)
        return supported
    }

    fun startRecordSelected() {
        MethodTrace.enter(72679)
        getWindowController().startRecord(getSelectedChannelIds())
        MethodTrace.exit(72679)
    }

    fun stopRecordSelected() {
        MethodTrace.enter(72681)
        getWindowController().stopRecord(getSelectedChannelIds())
        MethodTrace.exit(72681)
    }

    /**
     * Sets only pendingIndex. currentIndex changes through selectWindow.
     */
    fun setChannelIndex(channel: Int) {
        MethodTrace.enter(72856)
        playbackSyncState.pendingIndex = channel
        MethodTrace.exit(72856)
    }

    override fun isSupportMultiWindowDisplay(): Boolean {
        return true
    }

    /**
     * NVRs give false. Otherwise every channel in channelIdList must need the tip, and an empty
     * list gives true because all() holds for no elements.
     */
    override fun isCloudTipNeeded(context: Context): Boolean {
        MethodTrace.enter(72873)
        val device = getCurrentDevice()
        val nvr = device.isNVR
        var flag = false
        if (!nvr) {
            flag = device.channelIdList.all { this.isCloudTipNeeded(context, it) }
        }
        MethodTrace.exit(72873)
        return flag
    }

    /**
     * The current device is refreshed before the new index is stored.
     */
    override fun selectWindow(position: Int) {
        MethodTrace.enter(72657)
        refreshCurrentDevice()
        playbackSyncState.currentIndex = position
        MethodTrace.exit(72657)
    }

    override fun setPlaySpeed(speed: Int, speedType: Int) {
        MethodTrace.enter(72665)
        getWindowController().setSpeed(getSelectedChannelIds(), speed, speedType)
        MethodTrace.exit(72665)
    }

    override fun getForegroundWindows(): IntArray {
        MethodTrace.enter(72661)
        val ids = getSelectedChannelIds()
        MethodTrace.exit(72661)
        return ids
    }

    override fun playSelected() {
        MethodTrace.enter(72672)
        getWindowController().play(getSelectedChannelIds())
        MethodTrace.exit(72672)
    }

    /**
     * The indexes argument is not read; every cell is stopped with the given type.
     */
    override fun stopWindow(indexes: IntArray, type: Int) {
        MethodTrace.enter(72907)
        getWindowController().stop(getAllChannelIds(), type)
        MethodTrace.exit(72907)
    }

    /**
     * The stream mode is set to the channelIDs count before any controller is created. A
     * controller is created only if none exists, but playback type 16 is applied on every call.
     */
    override fun initWindowController() {
        MethodTrace.enter(72652)
        TPWindowManager.getInstance().streamMode = channelIDs.size
        if (!hasWindowController()) {
            super.initWindowController()
        }
        getWindowController().setPlaybackType(16)
        MethodTrace.exit(72652)
    }

    /**
     * Returns the raw per-channel search lists together with their analysis, marked non-empty only
     * when at least one channel has events.
     */
    override suspend fun updateSearchedEventsInfo(): Pair<SparseArray<List<PlaybackSearchVideoItemInfo>>, AnalyzedEventsResult> {
        MethodTrace.enter(72903)
        lateinit var devInfo: DeviceInfo2
        lateinit var eventTypeConfig: Map<IPCAppBaseConstants.DetectType, Boolean>
        // The device and event-type config are read on the main dispatcher. The background block
        // then works only from these captured values, which are assigned before withContext
        // returns.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(72577)
            devInfo = getCurrentDevice()
            eventTypeConfig = getEventTypeConfig()
            MethodTrace.exit(72577)
        }
        val result = withContext(eventSearchDispatcher) {
            MethodTrace.enter(72609)
            // The calendar starts at the playback date and is cleared to the start of that day
            // before the day's events are fetched.
            val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
            calendar.timeInMillis = this@PlaybackSyncViewModel.getPlaybackDate()
            UiHelper.clearTimeOfDay(calendar)
            val events = this@PlaybackSyncViewModel.getEventListForDate(calendar)
            var hasEvents = false
            val analyzedEvents = AnalyzedEventsResult()
            // The size is taken once, so the loop covers exactly the keys present in the
            // SparseArray at this point.
            var size = events.size()

            for (i in 0 until size) {
                val searchedResultList = events.valueAt(i)
                // A channel with an empty list gets no entry in analyzedEvents, and it does not
                // affect the hasEvents flag.
                if (!searchedResultList.isEmpty()) {
                    val channel = events.keyAt(i)
                    val channelEvents = this@PlaybackSyncViewModel.analyzeSearchedEvents(devInfo, searchedResultList, calendar, channel, eventTypeConfig)
                    hasEvents = hasEvents || !channelEvents.isAllEventsEmpty()
                    analyzedEvents.appendEventResult(channel, channelEvents)
                }
            }

            analyzedEvents.isEventListsNotEmpty = hasEvents
            val pair = Pair(events, analyzedEvents)
            MethodTrace.exit(72609)
            return@withContext pair
        }
        MethodTrace.exit(72903)
        return result
    }


    // Copies the recording state onto the channel that holds the last cell
    fun onRecordStatusChanged(deviceId: Int, recordingStatus: PlayerAllStatus) {
        // Continues only when the change module has bit 8, 64 or 256 set and the reporting channel
        // is not itself the last cell. For example, module 72 (64 + 8) continues, while module 4
        // stops here.
        MethodTrace.enter(72784)
        val module = recordingStatus.statusChangeModule
        if (((module and 8) > 0 || (module and 64) > 0 || (module and 256) > 0)
            && !playbackSyncState.isLastCell(deviceId)) {
            val lastCellChannel = getAllChannelIds().firstOrNull { playbackSyncState.isLastCell(it) }
            if (lastCellChannel != null) {
                val playerStatus = getPlayerStatus(lastCellChannel, false)
                // A last-cell channel whose status is 2 is left unchanged. Otherwise its record
                // status, duration and volume are copied from the report and passed on.
                if (playerStatus.channelStatus != 2) {
                    playerStatus.recordStatus = recordingStatus.recordStatus
                    playerStatus.recordDuration = recordingStatus.recordDuration
                    playerStatus.recordVolume = recordingStatus.recordVolume
                    handleChannelStatus(lastCellChannel, playerStatus)
                }
            }
        }

        MethodTrace.exit(72784)
    }

    fun snapshotSelected() {
        MethodTrace.enter(72676)
        getWindowController().snapshotNormal(getSelectedChannelIds())
        MethodTrace.exit(72676)
    }

    companion object

    /**
     * Ignores modelClass and builds a new PlaybackSyncViewModel on every call, returned through an
     * unchecked cast to T.
     */
    class PlaybackSyncViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            MethodTrace.enter(72551)
            val viewModel = PlaybackSyncViewModel()
            MethodTrace.exit(72551)
            return viewModel as T
        }
    }
}
