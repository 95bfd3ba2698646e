/*
 * Holds the mutable state of one device channel's cloud-storage event list and its playback: dates
 * that have events, the list caches for normal, continuous and AI-analysis continuous playback,
 * supported and selected event types, the event now playing, and list, zoom and download flags.
 * Every field has a default, so an instance can be built empty and filled in later.
 */
package com.jaltatia.filelistplaybackimpl.bean

import android.util.SparseArray
import app.ui.highlight.EventListMode
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.util.TPTimeUtils
import java.util.ArrayList
import java.util.HashSet

/**
 * Kotlin's copy() is shallow, so a copy shares the same HashSet, SparseArray and ArrayList objects
 * with the original. The currentDate default is computed separately for each new instance.
 */
data class DeviceCloudStorageEventListInfo (
    var deviceBean: DeviceForDetail? = null,
    var deviceId: String = "",
    var channelId: Int = 0,

    var eventListMode: EventListMode = EventListMode.NORMAL,
    var autoPlayingEventListMode: EventListMode = EventListMode.NORMAL,
    var eventDateList: HashSet<String> = HashSet(),//有事件的日期
    var eventListCache: SparseArray<CloudEventCache> = SparseArray(),//当前展示list
    var autoPlayingListCache: SparseArray<CloudPlayingEventCache> = SparseArray(),//连续播放时的当前展示list
    var aiAnalysisAutoPlayingListCache: SparseArray<CloudPlayingEventCache> = SparseArray(),//AI分析连续播放时的当前展示list
    var eventSupportFilters: ArrayList<IPCAppBaseConstants.DetectType> = ArrayList(),//当前通道支持的事件类型
    var recordEventFilters: ArrayList<IPCAppBaseConstants.DetectType> = ArrayList(),//筛选的事件类型
    var currentDate: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,//当前日期
    var currentPlayingCloudStorageEvent: EventListItemBean? = null,//当前播放的事件
    var playingTime: Long = 0,
    var hasCallPlay: Boolean = false,

    var isCalendarChange: Boolean = false,
    var isFirstLoadList: Boolean = true,
    var timeAxisZoomRate: Float = 4.0f,
    var needRefreshData: Boolean = true,

    var isDownLoading: Boolean = false,
    var downloadNum: Int = 0,
    var isDownloadStatusBarVisible: Boolean = false,
    var isDownloadAllSuccess: Boolean = false,
    var isPlayingLastEvent: Boolean = false,
)
