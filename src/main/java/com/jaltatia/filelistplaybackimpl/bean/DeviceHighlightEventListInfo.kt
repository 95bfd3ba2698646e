/*
 * Holds the mutable per-device state for highlight event lists: device and channel, cached events,
 * viewed date, the event being played with its playback time, and download progress. Parallel list
 * requests are tracked by two SparseArrays, one of running Jobs and one of returned
 * CloudStorageEvent lists, plus a count of finished requests.
 */
package com.jaltatia.filelistplaybackimpl.bean

import android.util.SparseArray
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Job
import java.util.ArrayList

/**
 * Every field is a var with a default, so the no-argument constructor gives a fresh state.
 * currentDate is taken when the instance is built. copy() is shallow, so copies share the same
 * cache, SparseArrays and Jobs.
 */
data class DeviceHighlightEventListInfo(
    var deviceBean: DeviceForDetail? = null,
    var deviceId: String = "",
    var channelId: Int = 0,
    var eventListCache: HighlightEventCache = HighlightEventCache(),
    var currentDate: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
    var currentPlayingHighlightEvent: EventListItemBean? = null,
    //记录一下播放的时间
    var playingTime:Long = 0L,
    //是否已经调过play功能了
    var hasCallPlay: Boolean = false,
    //是否第一次获取该设备的列表
    var isFirstLoadList: Boolean = true,
    //是否需要刷新当前设备
    var needRefreshData: Boolean = true,
    //精彩片段类型
    var highlightType: Int = -1,
    var autoPlayHighlightType: Int = -1,
    //该设备请求的jobs
    var reqHighlightListJobs: SparseArray<Job> = SparseArray(12),
    //用来存放多次请求下获取到的cloudEventList的SparseArray
    var reqHighlightListMap: SparseArray<ArrayList<CloudStorageEvent>> = SparseArray(12),
    //当前已完成的请求数
    var reqHighlightListFinishCount: Int = 0,
    //宠物检测是否显示当前年
    var isShowPetCurrentYear: Boolean = true,
    //miniature类型是否显示当前年
    var isShowTimeMiniatureCurrentYear: Boolean = true,
    //是否在播放最后一个事件
    var isPlayingLastEvent: Boolean = false,
    //当前是否正在下载
    var isDownLoading: Boolean = false,
    //正在下载的个数
    var downloadNum: Int = 0,
    //是否显示下载的状态栏
    var isDownloadStatusBarVisible: Boolean = false,
    var isDownloadAllSuccess: Boolean = false,
)
