/*
 * Orders event list items by ascending start time, for use with sort calls or sorted collections.
 */
package app.motor

import com.jaltatia.tplibcomm.bean.EventListItemBean
import java.util.Comparator
import tracelog.MethodTrace

/*
 * E[EventStartTimeComparator]: Comparator for EventListItemBean to sort by startTime.
 */
class EventStartTimeComparator<T : EventListItemBean> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        MethodTrace.enter(4263)
        // If startTime can be null, compareValues puts a null before any non-null value and treats
        // two nulls as equal.
        val result = compareValues(o1.startTime, o2.startTime)
        MethodTrace.exit(4263)
        return result
    }
}
