/*
 * Turns searched recording items into a list of playback events with hour headers, and answers
 * lookups against that list. refreshEvents is the entry point: it clears the list when there are
 * no items, or passes buildEventList to the inherited updateData. buildEventList merges
 * overlapping items into events, splits long events, groups them by hour and marks one as
 * selected. findEventAt and getHumanSegmentRatios then read the inherited dataList that this
 * produced. Item times are multiplied by 1000 into milliseconds, and every event label comes from
 * timeLabelFormatter, so it should be set before refreshing.
 */
package playback2

import app.base.BaseFileListViewModel
import app.base.UpdateDataInfo
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.FileListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.bean.EventSegmentBean
import com.jaltatia.tpplayimplement.ui.bean.PlaybackEventBean
import com.jaltatia.util.TPTimeUtils
import java.util.Calendar
import tracelog.MethodTrace

class PlaybackEventListViewModel2 : BaseFileListViewModel<PlaybackEventBean>() {
    /**
     * Read each time an event is created or split, so a new formatter only affects later
     * refreshes; the default gives blank labels.
     */
    var timeLabelFormatter: (timestamp: Long) -> String =
        EmptyLabelFormatter.EMPTY_LABEL_FORMATTER

    /**
     * Reads the hour of day (0 to 23) of a millisecond timestamp from the calendar TPTimeUtils
     * supplies; buildEventList uses it as the grouping key.
     */
    fun hourOfDay(timestamp: Long): Int {
        MethodTrace.enter(70440)
        val cal = TPTimeUtils.getCalendarInGMTByTimeZone()
        cal.timeInMillis = timestamp
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        MethodTrace.exit(70440)
        return hour
    }

    /**
     * Puts the longest item first by comparing b before a, so long items become base events and
     * shorter overlapping ones merge into them; durations 300 and 60 order as 300, 60.
     */
    private class DurationComparator : Comparator<PlaybackSearchVideoItemInfo> {
        override fun compare(
            a: PlaybackSearchVideoItemInfo,
            b: PlaybackSearchVideoItemInfo
        ): Int {
            MethodTrace.enter(70227)
            val comparison = compareValues(
                b.endTime - b.startTime,
                a.endTime - a.startTime
            )
            MethodTrace.exit(70227)
            return comparison
        }
    }

    /**
     * Orders events within one hour group by ascending start time.
     */
    private class StartTimeComparator : Comparator<PlaybackEventBean> {
        override fun compare(
            a: PlaybackEventBean,
            b: PlaybackEventBean
        ): Int {
            MethodTrace.enter(70241)
            val comparison = compareValues(a.startTime, b.startTime)
            MethodTrace.exit(70241)
            return comparison
        }

    }

    /**
     * Any code not listed here maps to MOTION.
     */
    private fun Int.toEventType(): DetectType {
        return when (this) {
            21, 26 -> DetectType.HUMAN
            27 -> DetectType.CAR
            1 -> DetectType.TIMING
            144 -> DetectType.AOV
            148 -> DetectType.LOW_FPS
            else -> DetectType.MOTION
        }
    }

    /**
     * Every type other than these four gets its own highlight segment, which getHumanSegmentRatios
     * later reads.
     */
    private fun DetectType.shouldHighlight(): Boolean {
        return this != DetectType.MOTION && this != DetectType.TIMING &&
                this != DetectType.AOV && this != DetectType.LOW_FPS
    }

    /**
     * Default formatter; invoke hands the timestamp to formatLabel, which ignores it.
     */
    private class EmptyLabelFormatter : (Long) -> String {
        override fun invoke(timestamp: Long): String {
            MethodTrace.enter(70204)
            val label = formatLabel(timestamp)
            MethodTrace.exit(70204)
            return label
        }

        fun formatLabel(timestamp: Long): String {
            return ""
        }

        companion object {
            val EMPTY_LABEL_FORMATTER = EmptyLabelFormatter()
        }
    }

    /**
     * Builds a new event whose only supported type is the item's own, plus one highlight segment
     * spanning the whole item when that type qualifies.
     */
    private fun PlaybackSearchVideoItemInfo.createEvent(): PlaybackEventBean {
        MethodTrace.enter(70426)
        val type = this.type.toEventType()
        val eventBean = PlaybackEventBean(
            viewType = VIEW_TYPE_EVENT,
            startTime = startTime * 1000,
            endTime = endTime * 1000,
            strContent = timeLabelFormatter(startTime * 1000),
            supportTypes = hashSetOf(type)
        )

        if (type.shouldHighlight()) {
            eventBean.highlightEventSegments.add(
                EventSegmentBean(
                    eventType = type,
                    startTime = startTime * 1000,
                    endTime = endTime * 1000
                )
            )
        }
        MethodTrace.exit(70426)
        return eventBean
    }

    /**
     * Returns null when the item was merged into an existing event, so the caller adds nothing;
     * otherwise returns a new event for the caller to add. With a null list no record can match,
     * so a new event is always created.
     */
    private fun PlaybackSearchVideoItemInfo.mergeOrCreateEvent(
        events: ArrayList<PlaybackEventBean>?
    ): PlaybackEventBean? {
        MethodTrace.enter(70410)
        val startTimeInMills = startTime * 1000
        val endTimeInMills = endTime * 1000
        val detectType = type.toEventType()

        // Matches when the item's start lies in [record start, record end) or its end lies in
        // [record start + 1, record end]. For a record from 1000 to 5000 ms and an item from 4000
        // to 7000, the start clause matches. Only the first match is used, so an item merges into
        // at most one event.
        val record = events?.firstOrNull { record ->
            startTimeInMills < record.endTime && record.startTime <= startTimeInMills
                    || endTimeInMills <= record.endTime && record.startTime + 1 <= endTimeInMills
        }

        if (record != null) {
            // supportTypes may be null, so a set is created and stored on the record before the
            // type is added.
            val supportTypes = record.supportTypes ?: HashSet<DetectType>().also {
                record.supportTypes = it
            }
            supportTypes.add(detectType)
            // Widens the record to cover the item; in the example above the record becomes 1000 to
            // 7000.
            if (record.endTime < endTimeInMills) {
                record.endTime = endTimeInMills
            }
            if (record.startTime > startTimeInMills) {
                record.startTime = startTimeInMills
            }

            if (detectType.shouldHighlight()) {
                record.highlightEventSegments.add(
                    EventSegmentBean(detectType, startTimeInMills, endTimeInMills)
                )
            }

            MethodTrace.exit(70410)
            return null
        }

        val result = this.createEvent()
        MethodTrace.exit(70410)
        return result
    }

    /**
     * The cal argument is the day's zero clock. Events starting before it are grouped under its
     * hour, and the first event containing timestamp is selected.
     */
    private fun buildEventList(
        items: List<PlaybackSearchVideoItemInfo>?,
        cal: Calendar,
        timestamp: Long
    ): List<PlaybackEventBean> {
        MethodTrace.enter(70370)
        val result = ArrayList<PlaybackEventBean>()
        if (items.isNullOrEmpty()) {
            MethodTrace.exit(70370)
            return result
        }

        val rawEvents = ArrayList<PlaybackEventBean>()
        // Sorting longest first means rawEvents grows only from items that overlap nothing already
        // kept.
        for (event in items.sortedWith(DurationComparator())) {
            event.mergeOrCreateEvent(rawEvents)?.let {
                rawEvents.add(it)
            }
        }

        // event split
        val events = ArrayList<PlaybackEventBean>()
        rawEvents.forEach {
            // Only events longer than 660,000 ms (threshold plus split length) are split: a
            // 12-minute event is split, while one of exactly 11 minutes stays whole.
            if (it.durationInMills > EVENT_DEFAULT_DURATION_THRESHOLD + EVENT_DEFAULT_SPLIT_DURATION) {
                events.addAll(
                    it.splitByDurationThreshold(
                        EVENT_DEFAULT_DURATION_THRESHOLD,
                        EVENT_DEFAULT_SPLIT_DURATION,
                        timeLabelFormatter
                    )
                )
            } else {
                events.add(it)
            }
        }

        // split by hour
        val groups = events.groupBy {
            // Clamps the start to the zero clock, so an event that began before it falls under the
            // zero clock's hour instead of an earlier hour.
            val key = hourOfDay(if (it.startTime < cal.timeInMillis) cal.timeInMillis else it.startTime)
            TPLog.d(
                "PlaybackEventListViewModel",
                "key: $key, event startTime: ${it.startTime}, endTime: ${it.endTime}"
            )
            key
        }
        // Emits the groups in ascending hour order, each preceded by a header such as "07:00" for
        // hour 7.
        groups.keys
            .sorted()
            .forEach {
                groups[it]?.let { eventInGroup ->
                    // add group header
                    result.add(
                        PlaybackEventBean(
                            viewType = VIEW_TYPE_GROUP,
                            strContent = String.format("%02d", it) + ":00"
                        )
                    )

                    eventInGroup.sortedWith(StartTimeComparator())
                        .forEach { e -> result.add(e) }
                }
            }

        // A non-positive timestamp selects nothing; otherwise only the first row whose inclusive
        // range contains it is marked.
        if (timestamp > 0) {
            result.firstOrNull { timestamp in it.startTime..it.endTime }?.let {
                it.isSelected = true
            }
        }
        MethodTrace.exit(70370)
        return result
    }

    /**
     * Returns the last event row whose inclusive range contains the timestamp, so when two events
     * share a boundary millisecond the later one in the list wins.
     */
    fun findEventAt(timestamp: Long): FileListItemBean? {
        MethodTrace.enter(70458)
        val list = dataList.filter {
            it.viewType == VIEW_TYPE_EVENT
        }
        val event = list.findLast { eventBean ->
            val startTime = eventBean.startTime
            val endTime = eventBean.endTime

            return@findLast timestamp in startTime..endTime
        }
        MethodTrace.exit(70458)
        return event
    }

    /**
     * Takes the first event row containing the timestamp and expresses each HUMAN segment as
     * fractions of that event's length. For an event from 0 to 10000 ms with a segment from 1000
     * to 5000, the result is {0.1, 0.5}.
     */
    fun getHumanSegmentRatios(timestamp: Long): ArrayList<FloatArray> {
        MethodTrace.enter(70494)
        // 存放每段时间的起始百分比和结束百分比。
        // { {0.1, 0.5f}, {0.6, 0.7f} }
        val humanSegments = ArrayList<FloatArray>()

        val eventForCurrentTime = dataList.filter {
            it.viewType == VIEW_TYPE_EVENT
        }.firstOrNull { timestamp in it.startTime..it.endTime }
        if (eventForCurrentTime == null) {
            MethodTrace.exit(70494)
            return humanSegments
        }

        val eventDuration = eventForCurrentTime.endTime - eventForCurrentTime.startTime
        // Zero or negative length returns an empty list, which also avoids dividing by zero below.
        if (eventDuration <= 0) {
            MethodTrace.exit(70494)
            return humanSegments
        }

        eventForCurrentTime.highlightEventSegments.filter {
            it.eventType == DetectType.HUMAN
        }.forEach {
            humanSegments.add(
                floatArrayOf(
                    (it.startTime - eventForCurrentTime.startTime).toFloat() / eventDuration,
                    (it.endTime - eventForCurrentTime.startTime).toFloat() / eventDuration
                )
            )
        }
        MethodTrace.exit(70494)

        return humanSegments
    }

    /**
     * The empty branch clears the list and currentItem at once and posts the update directly, so
     * notify has no effect there. The other branch builds the list inside updateData using the
     * inherited timestamp for selection.
     */
    fun refreshEvents(
        searchedItems: List<PlaybackSearchVideoItemInfo>?,
        zeroClock: Calendar,
        notify: Boolean = true
    ) {
        MethodTrace.enter(70377)
        if (searchedItems.isNullOrEmpty()) {
            dataList.clear()
            currentItem = null
            mutableDataLiveData.value = UpdateDataInfo(dataList, true)
        } else {
            updateData(notify) {
                buildEventList(searchedItems, zeroClock, timestamp)
            }
        }
        MethodTrace.exit(70377)
    }

    companion object {
        /**
         * Row types separating events from hour headers; the lookups above keep only
         * VIEW_TYPE_EVENT rows.
         */
        private const val VIEW_TYPE_EVENT = 1
        private const val VIEW_TYPE_GROUP = 0x00
        /**
         * Threshold of 600,000 ms and split length of 60,000 ms.
         */
        private const val EVENT_DEFAULT_DURATION_THRESHOLD = 10 * 60 * 1000L
        private const val EVENT_DEFAULT_SPLIT_DURATION = 60 * 1000L
    }
}
