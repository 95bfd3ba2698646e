/*
 * Playback event that extends FileListItemBean with a list of highlight segments. It can be cut to
 * a narrower time range or split into fixed-length pieces. splitByDurationThreshold steps through
 * the range and calls copy for each piece. copy builds a new bean, trims the segments to the new
 * range and rebuilds supportTypes from the segment types that remain. Each copy gets its own
 * segment list, but segments that need no trimming are the same objects as in the source.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.bean.FileListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

class PlaybackEventBean(
    viewType: Int = -1,
    startTime: Long = 0L,
    endTime: Long = 0L,
    coverImagePath: String = "",
    supportTypes: HashSet<IPCAppBaseConstants.DetectType>? = null,
    strContent: String = "",
    selected: Boolean = false,
    collected: Boolean = false
) : FileListItemBean(
    viewType, startTime, endTime, coverImagePath, supportTypes,
    strContent, selected, collected
) {
    /**
     * Segments inside this event's range; copy clips them and derives supportTypes from their
     * eventType values.
     */
    val highlightEventSegments = ArrayList<EventSegmentBean>()

    /**
     * 按新的区间复制，并把 highlightEventSegments 裁剪到新的区间内
     */
    fun copy(
        newStartTime: Long = this.startTime,
        newEndTime: Long = this.endTime,
        newCoverTransformFun: ((Long) -> String)? = null
    ): PlaybackEventBean {
        MethodTrace.enter(35394)
        val eventBeanTmp = PlaybackEventBean(
            viewType,
            newStartTime,
            newEndTime,
            newCoverTransformFun?.invoke(newStartTime) ?: coverImagePath,
            supportTypes?.let { HashSet(it) },
            content,
            isSelected,
            isCollected
        )

        eventBeanTmp.highlightEventSegments.apply {
            clear()
            // 默认全部是 highlightEventSegments 中的 segment 的子集
            var segmentList =
                highlightEventSegments
            // 如果新的区间更小了，则需要把部分数据剔除
            if (newStartTime > startTime || newEndTime < endTime) {
                // Keeps segments that start in [newStart, newEnd), end in (newStart, newEnd], or
                // span the whole new range. The +1 excludes a segment that ends exactly at
                // newStart. Each kept segment is then clipped to the new range. For example, with
                // new range 20–50, segment 0–100 becomes 20–50, 30–80 becomes 30–50, and 10–40
                // becomes 20–40.
                segmentList =
                    ArrayList(segmentList
                        .filter {
                            (newStartTime <= it.startTime && it.startTime < newEndTime)
                                    || (newStartTime + 1 <= it.endTime && it.endTime <= newEndTime)
                                    // segment 完整覆盖修改区间的
                                    || it.startTime < newStartTime && it.endTime > newEndTime
                        }
                        .map {
                            // segment 完整覆盖修改区间的
                            if (it.startTime < newStartTime && it.endTime > newEndTime) {
                                EventSegmentBean(it.eventType, newStartTime, newEndTime)
                            }
                            // newEndTime 在 segment 中间
                            else if (newStartTime <= it.startTime && it.startTime < newEndTime && it.endTime > newEndTime) {
                                EventSegmentBean(it.eventType, it.startTime, newEndTime)
                            }
                            // newStartTime 在 segment 中间，segment.startTime < newStartTime
                            else if (newStartTime + 1 <= it.endTime && it.endTime <= newEndTime && it.startTime < newStartTime) {
                                EventSegmentBean(it.eventType, newStartTime, it.endTime)
                            } else it
                        }
                        .toList())
            }

            addAll(segmentList)
        }

        // Replaces the supportTypes passed to the constructor with the distinct types of the kept
        // segments, so a copy with no segments ends up with an empty set.
        eventBeanTmp.supportTypes = HashSet<IPCAppBaseConstants.DetectType>().apply {
            eventBeanTmp.highlightEventSegments.forEach { add(it.eventType) }
        }
        MethodTrace.exit(35394)
        return eventBeanTmp
    }

    /**
     * 按 threshold 拆分事件区间
     */
    fun splitByDurationThreshold(
        threshold: Long,
        minRemainder: Long = 0, // 若拆分后剩余时长小于等于 minRemainder，则并入当前一段
        coverTransformFun: ((Long) -> String)? = null
    ): List<PlaybackEventBean> {
        MethodTrace.enter(35439)
        // If threshold is at least durationInMills, the list holds this same instance rather than
        // a copy.
        if (threshold >= durationInMills) {
            val copied = listOf(this)
            MethodTrace.exit(35439)
            return copied
        }

        val re = ArrayList<PlaybackEventBean>()

        var thresholdStart = startTime
        var thresholdEnd = startTime
        // Example: range 0–250 with threshold 100 gives 0–100, 100–200 and 200–250. With
        // minRemainder 60, the second step sees only 50 left and stretches to 100–250, giving
        // 0–100 and 100–250.
        while (thresholdEnd < endTime) {
            thresholdEnd = thresholdStart + threshold
            if (thresholdEnd >= endTime) {
                thresholdEnd = endTime
                re.add(copy(thresholdStart, thresholdEnd, coverTransformFun))
            } else if (minRemainder > 0 && endTime - thresholdEnd <= minRemainder) {
                thresholdEnd = endTime
                re.add(copy(thresholdStart, thresholdEnd, coverTransformFun))
            } else {
                re.add(copy(thresholdStart, thresholdEnd, coverTransformFun))
            }
            // Pieces are contiguous: the next one starts where this one ended, and the loop stops
            // once a piece reaches endTime.
            thresholdStart = thresholdEnd
        }

        MethodTrace.exit(35439)

        return re
    }
}
