/*
 * Backs an NVR overview screen: it loads the device and its channel list from the device list
 * manager, counts channels, asks the cloud storage service about each channel, turns the device's
 * storage pools into a record status code and works out the remaining recording days.
 * setPlayParams stores the parameters, resolves cloudDeviceId and calls loadChannels, which
 * publishes deviceLiveData and then calls updateChannelCounts. checkChannelChangedAndRefresh feeds
 * queryChannels, which ends in updateRecordingSwitch or loadChannels. loadRemainingDays reads the
 * totals that parseStorageInfo leaves behind. Results go out through LiveData, and onCleared
 * releases the players and cover bitmaps.
 */
package app.devicelist2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import app.callback2.LoadCallback
import app.callback3.PairResultCallback
import app.callback3.ResultCallback
import app.callback3.SimpleCallback
import app.callback4.TickListener
import app.channel.DevResponseCallback
import app.constants.PlayEntranceType
import app.devicelist.util.resolveChannelList
import app.devicelist.util.filterActiveChannels
import devicelist.DeviceListManager
import devicelist.DeviceListManagerProvider
import devicelist.NvrChannelMessageList as NVRMessageListCache
import devicelist.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadTaskStatus
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.PictureUtils
import com.jaltatia.ipc.bean.MessageTypeBeanForFilterWrapper
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.ChannelForCover
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * NVR概览页面的ViewModel
 */
class NvrOverviewViewModel : BaseUiViewModel(), IPCMediaPlayer.OnVideoChangeListener {

    // 设备信息
    var deviceId: Long = -1L
        private set
    /**
     * Key for the storage, message, deposit and upload requests. setPlayParams takes it from the
     * device found by deviceId and channelType. setCloudDevice sets it directly and leaves
     * deviceId unchanged.
     */
    var cloudDeviceId: String = ""
        private set
    private var pageIndex: Int = -1
    var channelType: Int = -1
        private set
    var channelKeyword: String? = null
        private set
    /**
     * Channel ids used when allChannels is false. After a successful queryChannels, each id is
     * looked up with getDeviceByChannel and !!, so every id must still resolve.
     */
    private var channelIds: ArrayList<Int>? = null
    var playEntranceType: PlayEntranceType = PlayEntranceType.Home
        private set

    /**
     * Fetched once at construction and exposed only through getDeviceService. The other methods
     * call DeviceListManagerProvider.getDeviceListManager() again each time.
     */
    private val deviceService: DeviceListManager = DeviceListManagerProvider.getDeviceListManager()

    /**
     * setPlayParams sets this when it gets a keyword, and loadChannels recomputes it. Example: a
     * keyword matching 3 of 8 channels keeps it true. A keyword matching all 8 sets it false, and
     * because every later loadChannels call passes it back in, later reloads show every channel.
     * An empty keyword never resets it.
     */
    var filtered = false
    // 通道是否变化
    var channelsChanged = false
    // true：all channels； false: partial channels
    var allChannels = false

    /**
     * Holds the device from the last loadChannels call. currentDevice reads it, so currentDevice
     * is null until loadChannels has run.
     */
    val deviceLiveData = MutableLiveData<DeviceForList>()
    // 通道数量相关
    var channelCount = 0
        private set
    /**
     * Recomputed from channelList in updateChannelCounts. Offline channels are counted only among
     * active ones, so offlineChannelCount never exceeds activeChannelCount.
     */
    var activeChannelCount = 0
        private set
    private var offlineChannelCount = 0

    /**
     * Cleared and refilled by loadChannels with either the device's children or the keyword
     * matches. getServiceInfo walks it directly, while initPlayerList works on a copy.
     */
    val channelList = mutableListOf<ChannelForList>()

    // 当前设备
    val currentDevice: DeviceForList?
        get() = deviceLiveData.value

    // 录制状态数据
    val timestampLiveData = MutableLiveData<Long>()
    /**
     * Earliest rawRecordStartTime over all pools. A value of 0 means unset, so if the first pool
     * reports 0, the next pool simply overwrites it.
     */
    private var loopStartTime: Long = 0L
    private var freeDuration: Long = 0L
    /**
     * True when any pool reports isLoop. loadRemainingDays then measures against totalSpace
     * instead of freeSpace, and parseStorageInfo picks status 2 rather than 7 when there are
     * errors.
     */
    var loopRecording = false
        private set

    // UI状态数据
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Gets 0 when no pool is reported, 6 when the storage request fails or the pool statuses
     * cannot be reduced to one, and otherwise a code chosen in parseStorageInfo.
     * needUpdateChannelNameList treats 2, 3 and 7 as a match.
     */
    val recordStatusLiveData = MutableLiveData<Int>()

    // 存储池相关
    val enabledLiveData = MutableLiveData<Boolean>()
    /**
     * Index into remainingDays. fetchChannelInfo fills it from the second value of the device's
     * answer, using 0 when that value is missing.
     */
    private var selectedStorageIndex: Int = 0

    /**
     * Carries a day count, not an index. It gets the remainingDays entry at selectedStorageIndex
     * when enabled, at 0 otherwise, and 0 when that index is out of range.
     */
    val selectedStorageLiveData = MutableLiveData<Int>()
    /**
     * Posted only for a successful, non-null, non-zero answer. A zero answer leaves the earlier
     * value in place.
     */
    val storageQuotaLiveData = MutableLiveData<Long>()
    /**
     * One entry per duration returned by the device. -1 marks a duration of zero or less.
     */
    var remainingDays: IntArray = IntArray(0)
        private set

    // 设置保存状态
    val saveSuccessLiveData = MutableLiveData<Boolean>()

    /**
     * Number of channels whose cloud storage answer had errCode 0 and state 1, as posted by
     * getServiceInfo.
     */
    val stateLiveData = MutableLiveData(0)

    /**
     * Summed only over pools whose status is not 1. Filled by parseStorageInfo and zeroed by
     * resetStorageStats.
     */
    var totalSpace = 0.0
        private set
    var freeSpace = 0.0
        private set
    /**
     * errorCount counts pools with status 2, 4, 7 or 10. idleCount counts those with 0, 5 or 8.
     * otherStatusCount counts every other status, including 1.
     */
    var errorCount = 0
        private set
    var otherStatusCount = 0
        private set
    var idleCount = 0

    // 消息相关
    val messagesLiveData = MutableLiveData<List<NVRChannelMessageBean>>()
    val filteredMessagesLiveData = MutableLiveData<List<NVRChannelMessageBean>>()
    val pendingLiveData = MutableLiveData<Boolean>()
    val busyLiveData = MutableLiveData<Boolean>()
    val updatingLiveData = MutableLiveData<Boolean>()
    /**
     * Goes true only while a first-page query (null timestamp) loads, and back to false when the
     * messages arrive.
     */
    val messageLoadingLiveData = MutableLiveData<Boolean>()

    // 消息查询参数
    private var messageLimit = 250
    private var messageList = ArrayList<NVRChannelMessageBean>()
    private var channelIdList = ArrayList<Int>()
    /**
     * Turned into (main types, sub types) id arrays by buildMessageTypeFilters on each message
     * query.
     */
    private var messageTypeFilters: Set<MessageTypeBeanForFilterWrapper> = LinkedHashSet()
    private var filterOptions = ArrayList<Pair<Int, String>>()
    private var typeBeans = ArrayList<MessageTypeBeanForFilterWrapper>()
    private var pendingChannelIds = ArrayList<Int>()
    /**
     * Playback timeline info for active channels with channelBindedDevSubType 0, in
     * resolveChannelList order. It is replaced on the main thread by initPlayerList, and
     * getChannelIdAt indexes into it.
     */
    private var channelItems = ArrayList<DeviceInfo2>()

    // 播放器相关
    private var player: IPCMediaPlayer? = null
    /**
     * Players registered by addPlayer. releasePlayersAndCovers stops and releases them. The
     * separate single player field is released only in onCleared.
     */
    private val players = HashSet<IPCMediaPlayer>()
    /**
     * initPlayerList writes this map from the IO dispatcher while getCoverBitmap reads it from the
     * caller's thread. Its bitmaps are recycled in releasePlayersAndCovers, so a caller must not
     * keep drawing one after that.
     */
    private val coverBitmaps = ConcurrentHashMap<Int, Bitmap>()

    // 加载通道相关
    val channelsLoadedLiveData = MutableLiveData<Unit>()
    /**
     * Fed by updateStatus, the only listener callback in this class with a body.
     */
    var playerStatusLiveData: MutableLiveData<IPCAppBaseConstants.PlayerAllStatus> =
        MutableLiveData()

    // 存储相关
    private var storageInfos: ArrayList<DeviceStorageInfo>? = null
    /**
     * Size in bytes. loadStorageSize multiplies the device value by 1048576 (1024 × 1024), so 500
     * becomes 524288000.
     */
    val storageSizeLiveData = MutableLiveData<Long>()
    val initializedLiveData = MutableLiveData<Boolean>()

    /**
     * Zeroes every accumulator that parseStorageInfo adds to. It runs at the start of each parse;
     * without it, sums and counts from the previous answer would keep growing.
     */
    fun resetStorageStats() {
        totalSpace = 0.0
        freeSpace = 0.0
        errorCount = 0
        otherStatusCount = 0
        idleCount = 0
        loopStartTime = 0
        freeDuration = 0
        loopRecording = false
    }


    fun getOfflineCount(): Int = offlineChannelCount

    /** Whether the NVR reported any storage pool (a disk) in its last storage answer. */
    fun isStorageInserted(): Boolean = !storageInfos.isNullOrEmpty()

    /**
     * Recounts from channelList, setting updatingLiveData false before the recount and true after
     * it. Example: 10 channels, 8 of them active and 2 of those offline, give 10, 8 and 2. Cloud
     * storage is then queried unless the current device is marked isOthers.
     */
    @android.annotation.SuppressLint("NewApi")
    fun updateChannelCounts() {
        updatingLiveData.value = false
        channelCount = channelList.size

        // 重置计数
        activeChannelCount = 0
        offlineChannelCount = 0

        // 遍历通道列表进行统计
        channelList.forEach { channel ->
            if (channel.isActive()) {
                activeChannelCount++
                if (!channel.isOnline()) {
                    offlineChannelCount++
                }
            }
        }

        // 更新状态
        updatingLiveData.value = true

        if (currentDevice != null && !currentDevice!!.isOthers) {
            getServiceInfo()
        }
    }

    /**
     * Sends one cloud storage request per channel and passes the supervisorScope as each request's
     * scope. The scope does not return until every coroutine launched in it has finished, and one
     * failing child does not cancel the others. Only then is count posted.
     */
    @SuppressLint("NewApi")
    fun getServiceInfo() {
        viewModelScope.launch {
            var count = 0
            supervisorScope {
                channelList.forEach {
                    ServiceLocator.getServiceService().requestCloudStorageInfo(
                        this, cloudDeviceId, it.getChannelID(), false,
                        object : ResponseCallback<CloudStorageServiceInfo> {
                            override fun callback(
                                errCode: Int,
                                result: CloudStorageServiceInfo,
                                error: String
                            ) {
                                // Only a successful answer with state 1 is counted. Errors and
                                // other states are dropped without any message.
                                if (errCode == 0 && result != null && result.state == 1) {
                                    count++
                                }
                            }
                        })
                }
            }
            stateLiveData.value = count
        }
    }


    /**
     * Upload task state and progress are kept per cloudDeviceId. Either can be null when the
     * device has no task.
     */
    fun getNvrFileManager() : NVRMediaUploadTaskStatus? {
       return NVRMediaUploadManager.getTaskStatus(cloudDeviceId)
    }
    fun getUploadProgressLiveData(): LiveData<Int>? {
        return NVRMediaUploadManager.getProgressLiveData(cloudDeviceId)
    }

    /**
     * Creates the single player at most once, using the current device's mac (empty if
     * loadChannels has not run yet) and the channelType at that moment. The listener is reattached
     * on every call.
     */
    fun initPlayer(context: Context) {
        if (player == null) {
            player = IPCMediaPlayer(context, deviceLiveData.value?.mac
                ?: "", -1, false, channelType)
        }
        player!!.videoViewChangeListener = this
    }

    /**
     * Entry point for the screen. It looks up cloudDeviceId with !!, which throws if no device
     * matches deviceID and channelType, and then loads channels with the current filtered flag.
     */
    fun setPlayParams(
        channelType: Int, deviceID: Long, channelKeyword: String?,
        channelIdList: ArrayList<Int>?, playEntranceType: PlayEntranceType
    ) {

        this.channelType = channelType
        this.deviceId = deviceID
        this.channelKeyword = channelKeyword
        this.channelIds = channelIdList
        this.playEntranceType = playEntranceType
        this.cloudDeviceId = DeviceListManagerProvider.getDeviceListManager().getDeviceById(deviceID, channelType)!!.cloudDeviceID
        if (!TextUtils.isEmpty(channelKeyword)) {
            filtered = true
        }
        loadChannels(filtered)
    }

    /**
     * Sets only the channel type and cloud id. Methods that look the device up by deviceId still
     * use the old device.
     */
    fun setCloudDevice(channelType: Int, cloudDeviceID: String) {
        this.channelType = channelType
        this.cloudDeviceId = cloudDeviceID
    }

    /**
     * Folds the cached pools for cloudDeviceId into totals and counts; loadStorageQuota calls it
     * after a successful request. If any pool is in error, the status is 2 when free space remains
     * or looping is on, and 7 otherwise. Without errors, a single status class is posted as is,
     * idle plus one other class posts the other, and anything else posts 6. Example: statuses 0
     * and 3 post 3, while statuses 3 and 9 post 6.
     */
    @android.annotation.SuppressLint("NewApi")
    fun parseStorageInfo() {
        resetStorageStats()
        // 获取当前设备的存储池列表
        storageInfos = ServiceLocator.getDeviceSettingService().devGetDeviceStorageInfos(cloudDeviceId, channelType, -1)
        // With no pools, only the status is posted and the totals stay at their reset zeros.
        if ((storageInfos?.size ?: 0) == 0) {
            recordStatusLiveData.value = 0
            return
        }

        val status = mutableSetOf<Int>()
        storageInfos?.forEach {
            // Status 1 pools are left out of the space totals but still join the status set.
            if (it.status != 1) {
                totalSpace += it.avaliableTotalSpace.toDouble()
                freeSpace += it.avaliableFreeSpace.toDouble()
            }
            if (loopStartTime != 0L) {
                if (it.rawRecordStartTime.toLong() < loopStartTime) {
                    loopStartTime = it.rawRecordStartTime.toLong()
                }
            } else {
                loopStartTime = it.rawRecordStartTime.toLong()
            }
            // Statuses are collapsed into classes: 0, 5 and 8 all add 0, and 2, 4, 7 and 10 all
            // add 2. So the set holds at most one idle entry and one error entry.
            when (it.status) {
                0, 5, 8 -> {
                    idleCount++
                    status.add(0)
                }

                2, 10, 4, 7 -> {
                    errorCount++
                    status.add(2)
                }

                else -> {
                    otherStatusCount++
                    status.add(it.status)
                }
            }
            freeDuration += it.rawRecordFreeDuration.toLong()
            if (it.isLoop) {
                loopRecording = true
            }
        }
        recordStatusLiveData.value = if (errorCount > 0) {
            if (freeSpace > 0 || loopRecording) 2 else 7
        } else {
            when (status.size) {
                1 -> status.firstOrNull() ?: 6
                2 -> if (status.contains(0)) {
                    status.find { it != 0 } ?: 6
                } else {
                    6
                }

                else -> {
                    6
                }
            }
        }
    }

    fun setSelectedStorageIndex(index: Int) {
        this.selectedStorageIndex = index
    }
    fun getSelectedStorageIndex(): Int = selectedStorageIndex
    fun getDeviceService(): DeviceListManager = deviceService
    /**
     * 设置录制时间戳
     */
    fun setMessageTimestamp() {
        // postValue lets each tick from the deposit service arrive on any thread.
        ServiceLocator.getDepositService().payDeposit(cloudDeviceId, object : TickListener {
            override fun onTick(timestamp: Long) {
                timestampLiveData.postValue(timestamp)
            }
        })
    }

    fun setChannelIds(channelIds: ArrayList<Int>?) {
        this.channelIds = channelIds
    }
    fun getChannelIds(): ArrayList<Int>? = channelIds

    /**
     * Passes isPause through for this cloud id; pauseAutoUploadIfUnsupported calls it with true.
     */
    fun setAutoUpload(isPause:Boolean = false) {
        NVRMediaUploadManager.clearDevice(cloudDeviceId,isPause)
    }

    /**
     * Builds one pair per wrapper, in the set's iteration order. For the default LinkedHashSet
     * that is insertion order.
     */
    @android.annotation.SuppressLint("NewApi")
    fun buildMessageTypeFilters(typeBeanList: Set<MessageTypeBeanForFilterWrapper>): List<Pair<IntArray, IntArray>> {
        val result = ArrayList<Pair<IntArray, IntArray>>()
        typeBeanList.forEach { typeBean ->
            val typeIds = buildMessageTypeIds(typeBean)
            result.add(typeIds)
        }
        return result
    }

    /**
     * Flattens a wrapper's (main, sub) items into two arrays. A sub value of -1 is expanded
     * through getMessageTypeIndexes of its main type; any other item adds one entry to each array.
     * Example: items (3, 1) and (5, -1), with the service returning ([5, 5], [0, 2]), give main
     * [3, 5, 5] and sub [1, 0, 2].
     */
    @android.annotation.SuppressLint("NewApi")
    fun buildMessageTypeIds(typeBean: MessageTypeBeanForFilterWrapper): Pair<IntArray, IntArray> {
        val mainTypes = ArrayList<Int>()
        val subTypes = ArrayList<Int>()
        typeBean.getMessageTypeArray().forEach { item ->
            if (item.second == -1) {
                val indexes = ServiceLocator.getMessageService().getMessageTypeIndexes(item.first)
                mainTypes.addAll(indexes.first.toList())
                subTypes.addAll(indexes.second.toList())
            } else {
                mainTypes.add(item.first)
                subTypes.add(item.second)
            }
        }
        return Pair(mainTypes.toIntArray(), subTypes.toIntArray())
    }

    /**
     * Asks the manager to update the device for the channel at position, showing the base loading
     * UI while it runs. On success it deletes that channel's local cover file, if the channel and
     * a cover uri exist, and reloads the channels. On failure it only shows a toast.
     */
    fun deleteChannelCover(devId: String, position: Int) {
        DeviceListManagerProvider.getDeviceListManager()
            .updateDevices(viewModelScope, devId, channelType, position, object : LoadCallback {
                override fun onLoading() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(errCode: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (errCode == 0) {
                        val channel: ChannelForCover? =
                            deviceLiveData.value?.getChannelBeanByID(position)
                        if (channel != null) {
                            channel.getCoverUri()?.let { TPFileUtils.deleteFile(it) }
                        }
                        refreshChannels()
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    }
                }
            })
    }

    /**
     * Each entry is freeSpace divided by 1048576 and then by the duration, truncated. Example:
     * freeSpace 2097152000 and duration 100 give 2000 / 100 = 20. A duration of 0 or less gives
     * -1.
     */
    @android.annotation.SuppressLint("NewApi")
    fun calculateRemainingDays(totalDuration: DoubleArray, freeSpace: Double) {
        val days = ArrayList<Int>()
        totalDuration.forEach { duration ->
            val remaining =
                if (duration > 0) ((freeSpace / (1024 * 1024) / duration).toInt()) else -1
            days.add(remaining)
        }
        remainingDays = days.toIntArray()
    }

    /**
     * True only for channelType 0 on a device with the multi-media upload capability whose last
     * record status is 2, 3 or 7. A status that has not been posted yet (null) does not match.
     */
    val needUpdateChannelNameList:Boolean get(){
        val recordStatus = recordStatusLiveData.value
        val matchedStatus = recordStatus == 2 || recordStatus == 3 || recordStatus == 7
        return currentDevice?.isSupportMultiMediaUploadCapability == true && channelType == 0 && matchedStatus
    }

    /**
     * Pauses the upload whenever the check is false, including while currentDevice is still null.
     */
    fun pauseAutoUploadIfUnsupported() {
        if (!needUpdateChannelNameList) {
            setAutoUpload(true)
        }
    }

    /**
     * Deletes at once if the account is already verified. Otherwise it shows loading, asks for the
     * verify status and deletes only if the answer says verified. An unverified account gets the
     * DELETE bind fragment instead, and a failed request gets a toast, using -1 when errCode is
     * null. Every branch that does not delete dismisses the loading itself.
     */
    fun deleteAfterVerify(
        context: Context,
        fragment: CommonBaseFragment<*>,
        channelId: Int,
        tag: String
    ) {
        if (ServiceLocator.getAccountService().isAccountVerified()) {
            currentDevice?.devID?.let {
                deleteChannelCover(it, channelId)
            }
        } else {
            updateBaseUIState(loadingMessage = "")
            ServiceLocator.getAccountService().requestVerifyStatus(viewModelScope, context) { errCode, status ->
                val isVerified = status?.hasVerified == true
                if (errCode == 0) {
                    if (isVerified) {
                        currentDevice?.devID?.let {
                            deleteChannelCover(it, channelId)
                        } ?: updateBaseUIState(dismissLoading = true)
                    } else {
                        updateBaseUIState(dismissLoading = true)
                        ServiceLocator.getAccountService().showBindFragment(
                            viewModelScope,
                            fragment,
                            IPCAppBaseConstants.SecurityVerifyType.DELETE,
                            tag
                        )
                    }
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(errCode ?: -1)
                    )
                }
            }
        }
    }

    /**
     * Null until initPlayerList has decoded that channel's cover, and again after
     * releasePlayersAndCovers.
     */
    fun getCoverBitmap(channelId: Int): Bitmap? {
        return coverBitmaps[channelId]
    }




    /**
     * Stops each registered player that is not already stopped, then releases it, and then
     * recycles and drops every cached cover. Called at the start of initPlayerList and in
     * onCleared.
     */
    @android.annotation.SuppressLint("NewApi")
    fun releasePlayersAndCovers() {
        if (players.isNotEmpty()) {
            players.forEach { player ->
                if (!player.isInStopStatus()) {
                    player.stopPreview()
                }
                player.release()
            }
            players.clear()
        }
        if (coverBitmaps.isNotEmpty()) {
            coverBitmaps.entries.forEach { entry ->
                entry.value.recycle()
            }
            coverBitmaps.clear()
        }
    }

    fun addPlayer(player: IPCMediaPlayer) {
        players.add(player)
    }

    /**
     * channelList is copied on the calling thread before the work moves to the IO dispatcher.
     * Timelines are fetched one channel at a time, and ensureActive ends the loop once
     * viewModelScope is cancelled. channelItems is replaced on the main thread before
     * channelsLoadedLiveData fires. Covers are decoded at 160 × 120 only after that, so an
     * observer of channelsLoadedLiveData can still get null from getCoverBitmap.
     */
    @android.annotation.SuppressLint("NewApi")
    fun initPlayerList() {

        releasePlayersAndCovers()

        val channelSnapshot = channelList.toMutableList()
        viewModelScope.launch(Dispatchers.IO) {
            val channelInfoList = ArrayList<DeviceInfo2>()
            currentDevice?.let { device ->
                resolveChannelList(device, channelSnapshot)

                    .filter { channel -> channel.isActive() && channel.channelBindedDevSubType == 0 }
                    .forEach { channel ->
                        coroutineContext.ensureActive()
                        val info = ServiceLocator.getDevInfoPlayService()
                            .getPlaybackTimeline(channel.getDevID() ?: "", channel.getChannelID(), channelType)
                        channelInfoList.add(info)
                    }
            }

            withContext(Dispatchers.Main) {
                channelItems.clear()
                channelItems.addAll(channelInfoList)
                channelsLoadedLiveData.value = Unit
            }

            val pairs = channelInfoList.map { Pair(it.devID, it.channelID) }
            pairs.forEach { ids ->
                val coverUrl =
                    IPCPlayerManager.getDeviceCover(ids.first, ids.second)
                // Channels with no cover url, or whose decode returns null, get no map entry.
                if (!TextUtils.isEmpty(coverUrl)) {
                    val bitmap = PictureUtils.decodeSampledBitmapFromUrl(
                        coverUrl,
                        160,
                        120,
                        true
                    )
                    if (bitmap != null) {
                        coverBitmaps[ids.second] = bitmap
                    }
                }
            }
        }
    }

    /**
     * Keeps the device as it was before the refresh, requests the scene status and compares active
     * channel counts with the refreshed copy. Only counts are compared, so replacing one active
     * channel with another leaves channelsChanged false. On failure allChannels is forced true and
     * the error is shown.
     */
    fun checkChannelChangedAndRefresh() {
        val device = DeviceListManagerProvider.getDeviceListManager().getDeviceById(deviceId, channelType)!!
        DeviceListManagerProvider.getDeviceListManager()
            .fetchSceneStatus(viewModelScope, device.devID, channelType, object : DevResponseCallback{
                override fun onResponse(res: DevResponse) {
                    if (res.error == 0) {
                        val refreshedDevice = DeviceListManagerProvider.getDeviceListManager().getDeviceById(deviceId, channelType)!!

                        channelsChanged = device.channelList.filterActiveChannels().size != refreshedDevice.channelList.filterActiveChannels().size

                        // With all channels already loaded and nothing changed, loading can end
                        // here; queryChannels still runs.
                        if (allChannels && !channelsChanged) {
                            loadingLiveData.value = false
                        }
                        DeviceListManagerProvider.getDeviceListManager().setCurrentIndex(channelType)
                        queryChannels()

                    } else {
                        allChannels = true
                        loadingLiveData.value = false
                        val errorMessage = TPNetworkContext.getErrorMessage(res.error)
                        updateBaseUIState(toastMessage = errorMessage)
                    }

                }

                override fun onLoading() {
                    loadingLiveData.value = true
                }
            })
    }

    fun updateUploadCapability() {
        NVRMediaUploadManager.createTask(cloudDeviceId,channelType,
            currentDevice?.multiMediaUploadCapability?.maxFileNameLength ?: 0)
    }

    /**
     * Requests the audition list for [-1] when allChannels is true, or otherwise for the saved
     * channelIds; null channelIds sends an empty list. On success a full or changed set goes
     * through updateRecordingSwitch, otherwise channels reload directly. After that, each saved id
     * whose channel supports VAD is marked refreshing with 1. A failure also sets allChannels
     * true.
     */
    fun queryChannels() {
        val ids = arrayListOf<Int>()
        if (allChannels) {
            ids.add(-1)
        } else channelIds?.apply { ids.addAll(this) }
        val device = DeviceListManagerProvider.getDeviceListManager().getDeviceById(deviceId, channelType)!!
        val currentDeviceId = device.devID

        DeviceListManagerProvider.getDeviceListManager()
            .updateAuditionList(viewModelScope, currentDeviceId, ids, channelType, object : LoadCallback {
                override fun onFinish(errCode: Int) {
                    if (errCode == 0) {
                        if (allChannels || channelsChanged) {
                            updateRecordingSwitch()
                            allChannels = true
                        } else {
                            loadingLiveData.value = false
                            loadChannels(filtered)
                        }

                        channelIds?.forEach { chId ->
                            val channelDevice =
                                DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(cloudDeviceId, chId, channelType)!!
                            if (channelDevice.isDeviceSupportVAD()) {
                                DeviceListManagerProvider.getDeviceListManager().setRefreshing(cloudDeviceId, chId, 1)
                            }
                        }
                    } else {
                        loadingLiveData.value = false
                        val errorMessage = TPNetworkContext.getErrorMessage(errCode)
                        updateBaseUIState(toastMessage = errorMessage)
                        allChannels = true
                    }
                }

                override fun onLoading() {}
            })
    }

    /**
     * Relies on parseStorageInfo having run, because it reads loopRecording, totalSpace and
     * freeSpace. Example: with enabledLiveData true and selectedStorageIndex 1, days [20, 35] post
     * 35; with it false or null, 20 is posted. An error, null or empty answer only shows a toast.
     */
    fun loadRemainingDays() {
        ServiceLocator.getDeviceSettingService().devReqGetDoubleArray(viewModelScope, cloudDeviceId, channelType, object : ResultCallback<DoubleArray> {
                override fun callback(errCode: Int, result: DoubleArray?, error: String?) {
                    if (result != null && result.isNotEmpty() && errCode == 0) {
                        val availableSpace = if (loopRecording) totalSpace else freeSpace
                        calculateRemainingDays(result, availableSpace)
                        selectedStorageLiveData.value = if (enabledLiveData.value == true)
                            remainingDays.getOrNull(selectedStorageIndex) ?: 0
                        else
                            remainingDays.getOrNull(0) ?: 0
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    }
                }
            })
    }

    /**
     * The key combines the account name and deviceId, so the choice is stored per account and
     * device. List mode is the default when nothing has been saved.
     */
    fun isChannelListMode(): Boolean {
        return SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format("account%s_deviceID%d_channel_is_list_mode", ServiceLocator.getAccountService().getAccountName(), deviceId),
            true
        )
    }

    /**
     * Without a keyword, the device comes from deviceId and every child is listed. With a keyword,
     * the device is looked up by cloudDeviceId with channel -1. When hasFiltered is true the
     * keyword matches are listed and filtered is recomputed; otherwise every child is listed. It
     * ends with updateChannelCounts.
     */
    fun loadChannels(hasFiltered: Boolean) {
        channelList.clear()
        val device: DeviceForList
        if (TextUtils.isEmpty(channelKeyword)) {
            device = DeviceListManagerProvider.getDeviceListManager().getDeviceById(deviceId, channelType)!!
            device.children?.apply {
                channelList.addAll(this)
            }
        } else {
            device = DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(cloudDeviceId, -1, channelType)!!
            if (hasFiltered) {
                filtered = false
                val matchedCount =
                    DeviceListManagerProvider.getDeviceListManager().getChannels(cloudDeviceId, channelKeyword?:"").size
                val totalCount = device.children?.size?:0
                if (matchedCount < totalCount) {
                    // 过滤
                    filtered = true
                }
                channelList.addAll(
                    DeviceListManagerProvider.getDeviceListManager().getChannels(cloudDeviceId, channelKeyword?:"")
                )
            } else {
                device.children?.apply {
                    channelList.addAll(this)
                }
            }
        }
        deviceLiveData.value = device
        updateChannelCounts()
    }

    /**
     * Requests the light scenes for the current device (id 0 if none is loaded), passing whether
     * inactive channels are hidden. loadingLiveData is cleared in both outcomes; success reloads
     * the channels with the current filter.
     */
    fun refreshChannels() {
        DeviceListManagerProvider.getDeviceListManager()
            .requestLightScenes(
                viewModelScope,
                currentDevice?.deviceID ?: 0L,
                channelType,
                currentDevice?.isHideInactiveChannels == true,
                object : DevResponseCallback {
                override fun onResponse(res: DevResponse) {
                    loadingLiveData.value = false
                    if (res.error == 0) {
                        loadChannels(filtered)
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(res.error)
                        )
                    }
                }

                override fun onLoading() {
                }
            })
    }

    /**
     * isDeposit is true for camera-display or doorbell devices. For channelType 0, setDeviceStatus
     * runs when the count request returns status 1 or fails, but not for a successful other
     * status. Other channel types set the current index and status at once. Both paths end in
     * loadChannels.
     */
    fun updateRecordingSwitch() {
        val isDeposit = (currentDevice?.isCameraDisplay ?: false)
                || (currentDevice?.isDoorBell ?: false)
        if (channelType == 0) {
            DeviceListManagerProvider.getDeviceListManager().fetchCount(true, object : ResponseCallback<Int> {
                override fun onRequest() {
                }

                override fun callback(errCode: Int, status: Int, error: String) {
                    loadingLiveData.value = false
                    if (errCode == 0) {

                        if (status == 1) {
                            DeviceListManagerProvider.getDeviceListManager()
                                .setDeviceStatus(channelType, playEntranceType, isDeposit)
                        }
                    } else {
                        DeviceListManagerProvider.getDeviceListManager()
                            .setDeviceStatus(channelType, playEntranceType, isDeposit)
                    }
                    loadChannels(filtered)
                }
            })
        } else {
            loadingLiveData.value = false
            DeviceListManagerProvider.getDeviceListManager().setCurrentIndex(channelType)
            DeviceListManagerProvider.getDeviceListManager().setDeviceStatus(channelType, playEntranceType, isDeposit)
            loadChannels(filtered)
        }
    }

    fun loadRecordSettings() {
        ServiceLocator.getDeviceSettingService().devReqGetLongCallback(
            viewModelScope, cloudDeviceId, channelType, object : ResultCallback<Long> {
                override fun callback(errCode: Int, result: Long?, error: String?) {
                    if (errCode == 0) {
                        if (result != null) {
                            val time = result
                            if (time != 0L) {
                                storageQuotaLiveData.value = time
                            }
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    }
                }
            })
    }

    /**
     * Reads a pair from the device: a first value of 1 means enabled, and a missing second value
     * becomes index 0. The index is stored before loadRemainingDays, which reads it. Both
     * follow-up loads run only on success.
     */
    fun fetchChannelInfo() {
        ServiceLocator.getDeviceSettingService().devReqGetIntCallback(viewModelScope, cloudDeviceId, channelType, object : PairResultCallback<Int> {
            override fun onResult(errCode: Int, res: Pair<Int?, Int?>?) {
                if (errCode == 0) {
                    var id = res?.second
                    if (id == null) {
                        id = 0
                    }
                    selectedStorageIndex = id
                    enabledLiveData.value = res?.first == 1
                    loadRemainingDays()
                    loadRecordSettings()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }

    /**
     * saveSuccessLiveData turns true on success. The local selectedStorageIndex is not changed by
     * this call.
     */
    fun setSaveEnabled(enabled: Boolean, selectedIndex: Int) {
        ServiceLocator.getDeviceSettingService().devReqSetBoolIntCallback(
            viewModelScope, cloudDeviceId, channelType, enabled, selectedIndex,
            object : SimpleCallback {
                override fun onLoading() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(errCode: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (errCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    } else {
                        saveSuccessLiveData.value = true
                    }
                }
            })

    }

    fun getChannelItems() = channelItems


    /**
     * Null for any index outside channelItems, including before initPlayerList has filled it.
     */
    fun getChannelIdAt(index: Int): Int? {
        return if (index in 0..<channelItems.size) channelItems[index].channelID else null
    }

    /**
     * Devices deposited by others use findDepositDevice and the rest use getDepositDevice. A null
     * currentDevice takes the second path.
     */
    fun getDepositDevice(): DepositDeviceBean? {
        return if (currentDevice?.isDepositFromOthers==true) ServiceLocator.getDepositService()
            .findDepositDevice(cloudDeviceId) else ServiceLocator.getDepositService()
            .getDepositDevice(cloudDeviceId)
    }

    /**
     * On success it parses the cached pools. On failure it shows a toast and posts status 6. No
     * loading state is shown.
     */
    fun loadStorageQuota() {
        ServiceLocator.getDeviceSettingService().devReqGetCallback(viewModelScope, cloudDeviceId, channelType, object : SimpleCallback {
            override fun onLoading() {

            }

            override fun onFinish(errCode: Int) {
                if (errCode == 0) {
                    parseStorageInfo()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    recordStatusLiveData.value = 6
                }
            }
        })
    }

    fun getStorageSizeLiveDataValue(): LiveData<Long> = storageSizeLiveData

    /**
     * Shows loading first and dismisses it in both outcomes.
     */
    fun loadStorageSize() {
        updateBaseUIState(loadingMessage = "")
        ServiceLocator.getDeviceSettingService().devReqGetIntPairNotify(
            viewModelScope,
            cloudDeviceId,
            channelType
        ) { errCode, size ->
            if (errCode == 0) {
                updateBaseUIState(dismissLoading = true)
                storageSizeLiveData.value = size * 1048576L
            } else {
                updateBaseUIState(
                    dismissLoading = true,
                    toastMessage = TPNetworkContext.getErrorMessage(errCode)
                )
            }
        }
    }

    /**
     * A null timestamp means a first page: it shows loading, and its result replaces
     * NVRMessageListCache or clears it when empty. A non-null timestamp appends to the cache
     * instead. messagesLiveData always gets just this batch, not the merged list.
     */
    fun setMessageStatus(timestamp: Long?) {
        messageLimit += 250
            ServiceLocator.getMessageService().queryMessageGroups(viewModelScope, cloudDeviceId, channelIdList, buildMessageTypeFilters(
                messageTypeFilters), timestamp, object : MessageService.MessageLoadListener {
                override fun onLoading() {
                    if (timestamp == null) {
                        messageLoadingLiveData.value = true
                    }
                }

                override fun onMessagesLoaded(messageList: List<NVRChannelMessageBean>) {
                    messageLoadingLiveData.value = false
                    messagesLiveData.value = messageList
                    if (messageList.isNotEmpty()) {
                        if (timestamp == null) {
                            NVRMessageListCache.getInstance().replaceMessages(messageList)
                        } else {
                            NVRMessageListCache.getInstance().addMessages(messageList)
                        }
                    } else if (timestamp == null) {
                        NVRMessageListCache.getInstance().clearMessages()
                    }

                }
            })
    }

    override fun onVideoViewAdd(
        view: TPTextureGLRenderView,
        player: IPCMediaPlayer
    ) {
    }

    override fun onVideoViewRemove() {
    }

    override fun onMapViewAdd(
        view: RobotMapView,
        player: IPCMediaPlayer
    ) {
    }

    override fun updateStatus(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        playerStatusLiveData.value = playerAllStatus
    }

    override fun onVideoProgressUpdate(progress: Long) {
    }

    override fun onDataReceived() {
    }

    override fun onVolumeChange(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
    }

    override fun onRecording(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
    }

    override fun onRestartPlay() {
    }

    /**
     * All four voice calls use the single player from initPlayer and do nothing if it has not been
     * created.
     */
    fun startVoiceTalk() {
        player?.startMicrophone(0, 1, TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
    }

    fun startSpeaking() {
        player?.startSpeak()
    }

    fun stopVoiceTalk() {
        player?.stopMicrophone()
    }

    fun stopSpeaking() {
        player?.stopSpeak()
    }

    /**
     * Uses the same key as isChannelListMode. If deviceId is still -1, the value is stored under
     * -1.
     */
    fun setChannelListMode(channelMode: Boolean) {
        SPUtils.putBoolean(
            BaseApplication.getInstance(),
            String.format("account%s_deviceID%d_channel_is_list_mode", ServiceLocator.getAccountService().getAccountName(), deviceId),
            channelMode
        )
    }

    /**
     * stopVoiceTalk runs before player?.release() because it calls into that player.
     */
    override fun onCleared() {
        super.onCleared()

        releasePlayersAndCovers()
        stopVoiceTalk()
        player?.release()
    }
}
