/*
 * Searches LAN playback videos on several channels at once and lets the UI narrow the merged
 * result by channel tab. initialize must run first: it stores the device, the channel set and the
 * mode, which the lazy channelTabInfo reads on its first access in buildChannelTabs.
 * reqInquireMediaList runs one search per channel on IO and merges the results under a lock. It
 * then sorts them on the main thread, caches them in videoItems and publishes them.
 * filterByChannels filters that cache without searching again.
 */
package playback2

import androidx.lifecycle.viewModelScope
import app.channel.PlaybackSearchUtils
import app.motor.R
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * 多目录下的局域网视频列表界面-ViewModel
 */
class MultiSensorLanVideoListViewModel: LANVideoListViewModel() {
    var deviceId: String = ""
        private set
    private var channelIds: IntArray = intArrayOf()
    var mode: Int = -1
        private set
    val channelTabItems = arrayListOf<NamedChannelGroup>()

    val videoItems = arrayListOf<PlaybackSearchVideoItemInfo>()

    var selectedChannelIds: IntArray = intArrayOf()
        private set

    private val deviceInfoService by lazy {
        ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
    }

    /**
     * Evaluated only once, on first access, so it captures deviceId and mode as they are at that
     * moment; initialize assigns both before it calls buildChannelTabs.
     */
    private val channelTabInfo by lazy {
        deviceInfoService.getPlaybackTimeline(deviceId, -1, mode)
    }

    override fun reqInquireMediaList(
        devID: String,
        startTime: Long,
        endTime: Long,
        channelIDs: IntArray,
        mode: Int,
        @Suppress("NAME_SHADOWING") retry: Int
        ) {
        // An empty channel list reports -1 and starts no search.
        if (channelIDs.isEmpty()) {
            errorCodeLiveData.value = -1
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Shared by all channel searches, so any negative result fails the whole request even
            // if other channels returned items; when several fail, the last writer's code is kept.
            val error = Ref.IntRef()
            val items = arrayListOf<PlaybackSearchVideoItemInfo>()

            // Suspends until every child search finishes, and a child that throws does not cancel
            // its siblings.
            supervisorScope {
                channelIDs.forEach { channelId ->
                    launch(Dispatchers.IO) {
                        val pair = PlaybackSearchUtils.searchPlaybackVideos(
                            devID, channelId.coerceAtLeast(0),
                            mode, intArrayOf(1, 2), startTime, endTime
                        )
                        // 结果的归并在 items 的锁内串行执行.
                        synchronized(items) {
                            // A negative first value is an error code; otherwise the second value
                            // may be null, which adds nothing.
                            if (pair.first < 0) {
                                error.element = pair.first
                            } else {
                                pair.second?.also { items.addAll(it) }
                            }
                        }
                    }
                }
            }

            // 后续的更新UI的操作在主线程中.
            withContext(Dispatchers.Main) {
                val errorCode = error.element
                if (errorCode >= 0) {
                    val selItems = filterItemsByTimeRange(items, startTime, endTime);
                    // Orders the kept items by ascending startTime.
                    if (selItems.size > 1) selItems.sortWith(compareBy<PlaybackSearchVideoItemInfo> { it.startTime })
                    classifyItems(devID, channelIDs, mode, selItems)
                    videoItems.apply {
                        clear()
                        addAll(selItems)
                    }
                    mutableVideoItems.value = selItems
                } else if (errorCode == -71115
                    && retry < 3) {
                    // Suspends without blocking the main thread. Starting from retry 0, the
                    // retries use 1, 2 and 3, so there are at most four attempts before the code
                    // is posted.
                    delay(2000L)
                    reqInquireMediaList(
                        devID, startTime, endTime, channelIDs, mode, retry + 1)
                } else {
                    errorCodeLiveData.value = errorCode
                }
            }
        }
    }

    /**
     * 根据通道数构建目录页签数据
     * @return 目录页签数据
     */
    fun buildChannelTabs(): ArrayList<NamedChannelGroup> {
        val channelTabs = channelTabInfo.channelTabStringList
        // Each channel id becomes its own one-channel group, titled by indexing the tab string
        // list with the id itself. For example, ids [0, 2] with two tab strings give titles
        // list[0] and "".
        val channelGroups = channelIds.toList().map {
            NamedChannelGroup(channelTabs.getOrNull(it) ?: "", intArrayOf(it))
        }
        return channelGroups.let {
            val groups = arrayListOf<NamedChannelGroup>()
            groups.addAll(it)
            groups
        }
    }

    /**
     * 初始化多目录分拣局域网视频列表界面信息
     * @param deviceId 设备ID
     * @param channelIds 目录全集
     * @param playbackMode 回放模式
     */
    fun initialize(deviceId: String, channelIds: IntArray, playbackMode: Int) {
        this.deviceId = deviceId
        this.channelIds = channelIds
        mode = playbackMode
        channelTabItems.addAll(buildChannelTabs())
        // The combined tab comes last and holds the full channel set.
        channelTabItems.add(
            NamedChannelGroup(
                BaseApplication.BASEINSTANCE.getString(R.string.LAN_video_all_channel),
                channelIds))
    }

    /**
     * 根据选择的通道过滤子项视频
     * @param channelIds 选择的通道列表
     */
    fun filterByChannels(channelIds: IntArray) {
        // Filters the cached full search result rather than the previous selection, so successive
        // filters don't narrow each other.
        val items = videoItems.filter { item -> channelIds.contains(item.channel) }
        val selItems = arrayListOf<PlaybackSearchVideoItemInfo>().apply {
            addAll(items)
        }
        classifyItems(deviceId, channelIds, mode, selItems)
        selectedChannelIds = channelIds
        mutableVideoItems.value = selItems
    }
}
