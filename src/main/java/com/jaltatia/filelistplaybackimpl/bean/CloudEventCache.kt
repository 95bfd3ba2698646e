/*
 * Keeps a full list of cloud events, a list per detection type, and the filtered, grouped view the
 * UI shows. updateEventList fills the full list and the per-type lists from one input.
 * updateGroupListByFilters then picks lists by filter, drops repeats, sorts newest first and
 * groups the events by hour into currentFilterEventList and currentFilterEventGroup. Those two
 * lists change only when updateGroupListByFilters, deleteTargetEventList or clear runs, so a new
 * updateEventList shows up in them only after the next updateGroupListByFilters.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.util.TPTimeUtils
import res.R
import java.util.Locale

/**
 * 事件列表缓存，用于筛选时提供事件列表
 *
 * @property allEventList 所有云事件列表
 * @property humanEventList 人形检测事件列表
 * @property carEventList 车辆检测事件列表
 * @property petEventList 宠物检测事件列表
 * @property motionEventList 动作检测事件列表
 * @property currentFilterEventList 在UI上实际显示的事件列表，顺序是倒序
 *
 */

data class CloudEventCache(
    val allEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val humanEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val carEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val petEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val motionEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val currentFilterEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val currentFilterEventGroup: MutableList<EventListGroupBean> = mutableListOf()
) {
    fun clear() {
        allEventList.clear()
        humanEventList.clear()
        carEventList.clear()
        petEventList.clear()
        motionEventList.clear()
        currentFilterEventList.clear()
        currentFilterEventGroup.clear()
    }

    /**
     * An event matches when its startTime as a decimal string equals a target, so several events
     * sharing one start time are all removed.
     */
    fun deleteTargetEventList(deleteTargets: ArrayList<String>) {
        allEventList.removeAll { deleteTargets.contains(it.startTime.toString()) }
        humanEventList.removeAll { deleteTargets.contains(it.startTime.toString()) }
        carEventList.removeAll { deleteTargets.contains(it.startTime.toString()) }
        petEventList.removeAll { deleteTargets.contains(it.startTime.toString()) }
        motionEventList.removeAll { deleteTargets.contains(it.startTime.toString()) }
        currentFilterEventList.removeAll { deleteTargets.contains(it.startTime.toString()) }
        currentFilterEventGroup.forEach { it.itemInfos.removeAll { deleteTargets.contains(it.startTime.toString()) } }
        // Groups whose items were all removed are dropped so no empty header remains.
        currentFilterEventGroup.removeAll { it.itemInfos.isEmpty() }
    }

    /**
     * An event that passes several type checks goes into each matching per-type list, while
     * allEventList keeps the input order as given.
     */
    fun updateEventList(eventList: List<CloudEventListItemBean>) {
        with(allEventList) {
            clear()
            addAll(eventList)
        }
        with(humanEventList) {
            clear()
            addAll(eventList.filter { it.isSupportType(IPCAppBaseConstants.DetectType.HUMAN) })
        }
        with(carEventList) {
            clear()
            addAll(eventList.filter { it.isSupportType(IPCAppBaseConstants.DetectType.CAR) })
        }
        with(petEventList) {
            clear()
            addAll(eventList.filter { it.isSupportType(IPCAppBaseConstants.DetectType.PET) })
        }
        with(motionEventList) {
            clear()
            addAll(eventList.filter { it.isSupportType(IPCAppBaseConstants.DetectType.MOTION) })
        }
    }

    fun updateGroupListByFilters(zeroHourTimestamp: Long, detectFilter: List<IPCAppBaseConstants.DetectType>? = null) {
        // The union of per-type lists can hold one event twice, e.g. an event that is both HUMAN
        // and CAR when both are in the filter.
        val eventList = getCurrentFilterEventList(detectFilter)
        val uniquePairs = hashSetOf<Pair<Long, Long>>()

        // 按起止时间去重
        val distinctEventList = eventList.filter {
            // HashSet.add returns false for a pair already seen, so only the first event with each
            // start and end pair is kept.
            uniquePairs.add(Pair(it.startTime, it.endTime))
        }

        val listTemp = distinctEventList.toMutableList()
        val timeGroupList = arrayListOf<EventListGroupBean>()
        val zeroHourCalendar = TPTimeUtils.ignoreTimeInADay(zeroHourTimestamp)

        if (listTemp.size > 1) {
            listTemp.sortByDescending {
                it.startTime
            }
        }

        if (listTemp.isNotEmpty()) {
            // LinkedHashMap keeps insertion order, and listTemp is already sorted newest first, so
            // groups come out in descending time.
            val eventGroupMap = linkedMapOf<String, ArrayList<CloudEventListItemBean>>()
            listTemp.forEach {
                // The title number is whole hours from the calendar's time, truncated toward zero:
                // a start 9,000,000 ms later gives 2, one 1,800,000 ms earlier gives 0.
                val startTime = it.startTime
                // 按距当天零点的小时数分组
                val groupTitle = String.format(
                    Locale.getDefault(),
                    BaseApplication.BASEINSTANCE.getString(R.string.list_group_formatter),
                    (startTime - zeroHourCalendar.timeInMillis) / 3600000L
                )
                if (eventGroupMap.containsKey(groupTitle)) {
                    eventGroupMap[groupTitle]?.add(it)
                } else {
                    val demoList = arrayListOf<CloudEventListItemBean>()
                    demoList.add(it)
                    eventGroupMap[groupTitle] = demoList
                }
            }
            if (eventGroupMap.isNotEmpty()) {
                // Sorting each group again keeps its items newest first.
                eventGroupMap.keys.forEach { groupTitle ->
                    if (eventGroupMap[groupTitle] != null && eventGroupMap[groupTitle]!!.size > 1) {
                        eventGroupMap[groupTitle]!!.sortByDescending {
                            it.startTime
                        }
                    }
                    // Each group gets a new list typed as EventListItemBean, separate from the
                    // map's list.
                    val timeGroupItemTemp = eventGroupMap[groupTitle]?.let { ArrayList<EventListItemBean>(it) } ?: arrayListOf()
                    timeGroupList.add(EventListGroupBean(groupTitle, timeGroupItemTemp))
                }
            }
        }
        // Both outputs are replaced even when nothing matched, so empty input leaves them empty.
        currentFilterEventList.let {
            it.clear()
            it.addAll(listTemp)
        }
        currentFilterEventGroup.let {
            it.clear()
            it.addAll(timeGroupList)
        }
    }

    fun getCurrentFilterEventList(detectFilter: List<IPCAppBaseConstants.DetectType>?): List<CloudEventListItemBean> {
        // With no filter the live allEventList is returned, not a copy, so later changes to it are
        // visible through the result.
        return if (detectFilter.isNullOrEmpty()) {
            allEventList
        } else {
            val eventList = arrayListOf<CloudEventListItemBean>()
            if (detectFilter.contains(IPCAppBaseConstants.DetectType.HUMAN)) {
                eventList.addAll(humanEventList)
            }
            if (detectFilter.contains(IPCAppBaseConstants.DetectType.CAR)) {
                eventList.addAll(carEventList)
            }
            if (detectFilter.contains(IPCAppBaseConstants.DetectType.PET)) {
                eventList.addAll(petEventList)
            }
            if (detectFilter.contains(IPCAppBaseConstants.DetectType.MOTION)) {
                eventList.addAll(motionEventList)
            }

            eventList
        }
    }
}
