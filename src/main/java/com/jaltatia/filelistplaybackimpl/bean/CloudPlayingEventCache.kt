/*
 * Keeps an in-memory list of cloud events that callers replace, reorder and prune in place.
 * updateEventList swaps in a new list sorted by ascending startTime. deleteTargetEventList removes
 * events by matching the string form of their startTime.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import tracelog.MethodTrace

data class CloudPlayingEventCache(
    val allEventList: MutableList<CloudEventListItemBean> = mutableListOf()
) {

    fun clear() {
        MethodTrace.enter(28406)
        allEventList.clear()
        MethodTrace.exit(28406)
    }

    /**
     * An event is removed when startTime.toString() appears in deleteTargets, so the targets must
     * use that exact string form. Every event sharing a matched start time goes, and the
     * iterator's remove deletes entries during the traversal.
     */
    fun deleteTargetEventList(
        deleteTargets: ArrayList<String>
    ) {
        MethodTrace.enter(28426)
        val iterator = this.allEventList.iterator()
        while (iterator.hasNext()) {
            val curEvent = iterator.next()
            val startTimeString = curEvent.startTime.toString()
            if (deleteTargets.contains(startTimeString)) {
                iterator.remove()
            }
        }
        MethodTrace.exit(28426)
    }

    fun updateEventList(
        eventList: List<CloudEventListItemBean>
    ) {
        MethodTrace.enter(28442)
        // Clearing before adding makes this a full replacement of the cache rather than a merge.
        allEventList.clear()
        allEventList.addAll(eventList)

        // 根据时间正向排列
        if (allEventList.size > 1) {
            // sortWith is stable, so events with equal startTime keep the order they had in
            // eventList.
            allEventList.sortWith(object : Comparator<CloudEventListItemBean> {
                override fun compare(
                    o1: CloudEventListItemBean,
                    o2: CloudEventListItemBean
                ): Int {
                    MethodTrace.enter(28381)
                    val compare = compareValues(o1.startTime, o2.startTime)
                    MethodTrace.exit(28381)
                    return compare
                }
            })
        }
        MethodTrace.exit(28442)
    }
}
