/*
 * Keeps local highlight events twice: as a flat list and as date-labelled groups holding one event
 * each. updateEvents replaces both lists, while removeByIds and markCollected change them
 * together, matching by id and by start time. Group labels leave out the year for dates in the
 * current year.
 */
package playback2

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.util.TPTimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 本地高亮事件列表管理类
 **/
internal data class LocalHighlightEventCache(
    val petEventList: MutableList<PlaybackEventListItemBean> = mutableListOf(),
    val petEventGroup: MutableList<EventListGroupBean> = mutableListOf(),
) {

    /** The listed highlights, in the order the device gave them. */
    fun getEvents(): List<PlaybackEventListItemBean> = petEventList

    /**
     * Empties both lists so they stay in step.
     */
    fun clear() {
        petEventList.clear()
        petEventGroup.clear()
    }

    fun removeByIds(deleteTargets: List<String>) {
        // A hash set keeps each membership check constant-time.
        val deleteIds = deleteTargets.toHashSet()
        petEventList.removeIf { cloudEvent -> cloudEvent.id in deleteIds }
        petEventGroup.forEach { eventGroup -> eventGroup.itemInfos.removeIf { (it as? PlaybackEventListItemBean)?.id in deleteIds } }
        // Drops groups whose items were all deleted.
        petEventGroup.removeIf { group -> group.itemInfos.isEmpty() }
    }

    /**
     * The year is compared through the time-zone-aware calendar helpers, so the format is
     * month-day for this year and year-month-day otherwise.
     */
    fun getDateFormat(timeMillis: Long): SimpleDateFormat {
        val isSameYear =
            TPTimeUtils.getCalendarInGMTByTimeZone()[Calendar.YEAR] == TPTimeUtils.ignoreTimeInADay(timeMillis)[Calendar.YEAR]
        val formatRes = if (isSameYear) app.R.string.date_month_day else app.R.string.date_year_month_day
        return TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.instance.getString(formatRes))
    }

    fun updateEvents(eventList: ArrayList<PlaybackEventListItemBean>) {
        petEventList.clear()
        petEventList.addAll(eventList)
        // The flat list was copied before this step, so it keeps the caller's order. Only the
        // caller's list is sorted, newest first, and that order feeds the groups.
        if (eventList.size > 1) {
            eventList.sortWith(StartTimeComparator())
        }
        petEventGroup.clear()
        petEventGroup.addAll(eventList.map {
            EventListGroupBean(getDateFormat(it.startTime).format(it.startTime), arrayListOf(it))
        })
    }

    /**
     * Only the first event with this start time is marked, in the flat list and in each group.
     * Group items get the file id only if they are playback events.
     */
    fun markCollected(startTime: Long, fileId: Long) {
        petEventList.find { s -> s.startTime == startTime }?.run {
            isCollected = true
            fileID = fileId
        }
        petEventGroup.forEach { group ->
            group.itemInfos.find { s -> s.startTime == startTime }?.run {
                isCollected = true
                (this as? PlaybackEventListItemBean)?.fileID = fileId
            }
        }
    }

    // Newest events first
    internal class StartTimeComparator : Comparator<PlaybackEventListItemBean> {
        override fun compare(o1: PlaybackEventListItemBean, o2: PlaybackEventListItemBean): Int {
            // The arguments are swapped, which gives descending start times.
            return compareValues(o2.startTime, o1.startTime)
        }
    }
}
