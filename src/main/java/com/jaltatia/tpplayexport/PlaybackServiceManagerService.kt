/*
 * Declares an ARouter provider contract for playback: selecting files, querying event lists,
 * indexes and times, controlling speed, channel and mode, and releasing resources.
 */
package com.jaltatia.tpplayexport

import android.util.SparseArray
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import java.util.ArrayList

interface PlaybackServiceManagerService : IProvider {
    fun setSelectedFiles(files: List<String>)
    /**
     * Only this query defaults isDownload to false; every other method with an isDownload
     * parameter requires it explicitly.
     */
    fun getEventList(isDownload: Boolean = false): ArrayList<PlaybackEventListItemBean>
    fun getEventIndexesByType(detectType: IPCAppBaseConstants.DetectType): SparseArray<ArrayList<IntArray>>
    fun getNextEventTime(isDownload: Boolean): Long
    /**
     * The result is nullable, so callers must handle a missing item.
     */
    fun getEventItem(isDownload: Boolean): EventListItemBean?
    fun requestEventList(scope: kotlinx.coroutines.CoroutineScope, times: LongArray, onResult: (Int, List<String>) -> Unit)
    fun getPreviousEventTime(isDownload: Boolean): Long
    fun getCurrentPlaybackTime(): Long
    fun setPlaySpeed(speed: Float)
    fun getLastEventTime(isDownload: Boolean): Long
    fun getEventGroups(): List<EventListGroupBean>
    /**
     * The context is typed Any, so the compiler does not check what kind of object is passed;
     * releaseResources takes the same.
     */
    fun getTimelineData(context: Any): app.res.common.PlaybackController
    fun setPlaybackChannel(channelId: Int)
    fun setChannelEnabled(channelId: Int, enabled: Boolean)
    fun setPlaybackMode(mode: Int)
    fun releaseResources(context: Any)
    fun getAllEventIndexes(): SparseArray<ArrayList<IntArray>>
    fun getPlaySpeed(): Float
}
