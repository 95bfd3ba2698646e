/*
 * Orders event list items by ascending start time; equal start times compare as zero, so a stable
 * sort keeps their input order.
 */
package playback2

import com.jaltatia.tplibcomm.bean.EventListItemBean
import tracelog.MethodTrace

class EventStartTimeComparator<T> : Comparator<EventListItemBean> {
    override fun compare(o1: EventListItemBean, o2: EventListItemBean): Int {
        MethodTrace.enter(59167)
        val result = compareValues(o1.startTime, o2.startTime)
        MethodTrace.exit(59167)
        return result
    }
}
