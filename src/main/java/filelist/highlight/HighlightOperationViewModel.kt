/*
 * Turns the playback service's event groups into date-keyed record groups for the file list, and
 * drives two asynchronous flows using state inherited from the base view model. getRecordGroupList
 * delegates to getRecordGroupListMain, which passes the service's groups through
 * buildRecordGroups, then groupEventsByDate for each dated group, and finally toRecordGroups. When
 * timestamps change, the service's event-list reply is appended to downloadList and to the
 * selected files before a result bean is posted. downloadEventList starts a background video
 * search over the past week and reports either an error toast or the result pair on the main
 * thread.
 */
package filelist.highlight

import androidx.lifecycle.viewModelScope
import app.channel.PlaybackSearchUtils
import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.FileDeleteResultBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.Calendar

/**
 * 亮点搜索ViewModel
 */
class HighlightOperationViewModel : FileListBaseViewModel() {

    companion object {

        init {
            MethodTrace.begin(88838)
            MethodTrace.end(88838)
        }

    }

    override fun isCloudSupported(): Boolean {
        return true
    }

    override fun onPlayerSizeChanged(playerWidth: Int, playerHeight: Int) {
        //do nothing
    }

    override fun getDownloadType(): Int {
        return 1
    }

    override fun getRecordGroupListMain(): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.begin(88821)
        // The groups are rebuilt from the service on every call, so each caller gets a newly built
        // list rather than a cached one.
        val recordGroups = buildRecordGroups(playbackServiceManager.getEventGroups())
        MethodTrace.end(88821)
        return recordGroups
    }

    override fun getRecordGroupList(): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.begin(88822)
        val result = getRecordGroupListMain()
        MethodTrace.end(88822)
        return result
    }

    override fun onPlayEnded() {
        //do nothing
    }
    override fun startPlayback() {
        //do nothing
    }
    /**
     * 构建亮点回放的事件列表
     * @param eventGroupList 事件分组列表
     * @return ArrayList<CloudStorageRecordGroupInfo>
     */
    fun buildRecordGroups(eventGroupList: List<EventListGroupBean>): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.begin(88829)
        // LinkedHashMap keeps dates in the order they are first seen, so output groups follow the
        // input order. A date that repeats across input groups merges into one entry.
        val groupMap = LinkedHashMap<String, ArrayList<CloudStorageEvent>>()
        // 遍历分组列表，构建亮点回放的事件列表
        // 列表中的每一个元素是一个事件分组，分组中包含多个事件
        for (eventListGroup in eventGroupList) {
            val dateStr = eventListGroup.date
            // A group with a null or blank date is dropped along with all of its items.
            if (dateStr.isNullOrBlank()) continue

            val itemList: List<EventListItemBean> = eventListGroup.itemInfos

            groupEventsByDate(groupMap, dateStr, itemList)
        }

        val result = toRecordGroups(groupMap)
        MethodTrace.end(88829)
        return result
    }

    /**
     * 按日期分组事件
     * @param groupMap 分组映射
     * @param date 日期
     * @param itemList 事件列表
     */
    fun groupEventsByDate(
        groupMap: LinkedHashMap<String, ArrayList<CloudStorageEvent>>,
        date: String,
        itemList: List<EventListItemBean>
    ) {
        MethodTrace.begin(88831)
        // 遍历事件列表，构建亮点回放的事件列表
        // 列表中的每一个元素是一个事件
        itemList.forEach {
            // Items of other EventListItemBean types are skipped. A null conversion skips only
            // that one item.
            if (it is PlaybackEventListItemBean) {
                val cloudStorageEvent = it.transformToCloudStorageEvent() ?: return@forEach
                // The date key is created only when the first convertible item arrives, so a group
                // with no convertible items adds no empty entry. For example, items [A, B(null),
                // C] under date D yield D -> [A, C].
                groupMap.getOrPut(date) { arrayListOf() }.add(cloudStorageEvent)
            }
        }
        MethodTrace.end(88831)
    }

    /**
     * 转换事件列表为亮点回放的事件分组列表
     * @param groupMap 分组映射
     * @return ArrayList<CloudStorageRecordGroupInfo>
     */
    fun toRecordGroups(groupMap: Map<String, ArrayList<CloudStorageEvent>>): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.begin(88834)
        // Each map entry becomes one record group, in the map's iteration order. The map's own
        // list instances are handed to the constructor.
        val result = ArrayList<CloudStorageRecordGroupInfo>()
        // 遍历分组映射，构建亮点回放的事件列表
        // 列表中的每一个元素是一个事件分组，分组中包含多个事件
        groupMap.forEach { (k, v) ->
            result.add(CloudStorageRecordGroupInfo(k, v))
        }
        MethodTrace.end(88834)
        return result
    }
    /**
     * 添加下载项
     * @param list 要添加的下载项列表
     */
    fun appendItems(list: List<String>) {
        MethodTrace.begin(88828)
        // Items accumulate in downloadList across calls, and nothing here clears or de-duplicates
        // them. setSelectedFiles is passed only this call's list.
        downloadList.addAll(list)
        playbackServiceManager.setSelectedFiles(list)
        MethodTrace.end(88828)
    }

    override fun onTimestampsUpdated(timestamps: LongArray) {
        MethodTrace.begin(88826)
        playbackServiceManager.requestEventList(viewModelScope, timestamps)
        { fileSize, totalList ->
            MethodTrace.begin(88789)
            // The callback supplies a file size and a list of file strings. The size is posted
            // through fileDeleteResultLiveData with 0 and false for the other two fields.
            appendItems(totalList)
            (fileDeleteResultLiveData).postValue(FileDeleteResultBean(fileSize, 0, false))
            MethodTrace.end(88789)
        }
        MethodTrace.end(88826)
    }

    override fun downloadEventList(
        items: ArrayList<CloudStorageDownloadItem>,
        noMediaReadyTime: Long
    ): Int {
        MethodTrace.begin(88823)
        // Loading is raised before the search starts. The coroutine hides it once the search
        // finishes, on both the error path and the success path.
        updateLoadingState("")
        // 查询距离现在最近7天以内的视频文件
        val arrayRecordType = intArrayOf(172)
        val endTimeCal = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endTime = endTimeCal.timeInMillis
        // The same Calendar gives the end time first and is then moved back seven days for the
        // start. For example, an end of day 10 at 12:00 gives a start of day 3 at 12:00.
        endTimeCal.add(Calendar.DAY_OF_MONTH, -7)
        val startTime = endTimeCal.timeInMillis

        // 后台搜索视频，主线程更新结果
        viewModelScope.launch(Dispatchers.IO) {
            // The search runs on the IO dispatcher. The device, channel and stream values are read
            // from the base view model when the coroutine runs, not when downloadEventList is
            // called.
            val resultPair = PlaybackSearchUtils.searchPlaybackVideos(
                cloudDeviceId,
                channelId,
                streamType,
                arrayRecordType,
                startTime,
                endTime
            )
            withContext(Dispatchers.Main) {
                updateLoadingState(hideLoading = true)
                // A negative first value is an error code, which becomes a toast message. Zero or
                // a positive value hands the whole pair to searchResultLiveData.
                if (resultPair.first < 0) {
                    updateLoadingState(
                        toastMessage = TPNetworkContext.getErrorMessage(resultPair.first)
                    )
                } else {
                    searchResultLiveData.postValue(resultPair)
                }
            }
        }
        MethodTrace.end(88823)
        // Returns 0 at once; the search result arrives later through the LiveData.
        return 0
    }
}
