/*
 * Caches highlight events for three categories selected by the type codes 3, 5 and 7, each kept
 * both as a flat event list and as a list of groups labelled with a formatted start date.
 * updateEventList replaces one category's flat list and rebuilds its groups from the same input
 * sorted newest first. deleteTargetEventList removes matching events from the flat list and from
 * the groups, then drops any group left empty. clear empties one category or all of them. The list
 * and group fields of a category are meant to change together through these methods, since nothing
 * else keeps them in step.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.util.TPTimeUtils
import app.res.StringRes
import tracelog.MethodTrace
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 精彩事件列表缓存
 * @param petEventList 宠物事件列表
 * @param timeMiniatureEventList 添加了延时影像配置的事件列表
 * @param studyMiniatureEventList 添加了学习视频配置的事件列表
 * @param petEventGroup 宠物事件分组列表
 * @param timeMiniatureEventGroup 添加了延时影像配置的事件分组列表
 * @param studyMiniatureEventGroup 添加了学习视频配置的事件分组列表
 * */

data class HighlightEventCache(
    val petEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val timeMiniatureEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val studyMiniatureEventList: MutableList<CloudEventListItemBean> = mutableListOf(),
    val petEventGroup: MutableList<EventListGroupBean> = mutableListOf(),
    val timeMiniatureEventGroup: MutableList<EventListGroupBean> = mutableListOf(),
    val studyMiniatureEventGroup: MutableList<EventListGroupBean> = mutableListOf()
){

    /**
     * The init block only records a trace entry and exit and sets no state.
     */
    init {
        MethodTrace.enter(44864)
        MethodTrace.exit(44864)
    }

    /**
     * 传入不同的参数返回对应的SimpleDateFormat，今年不显示年份
     * @param time 时间戳
     * @return SimpleDateFormat 对应时间戳的日期格式
     * */
    private fun getSimpleDateFormatByTime(time: Long): SimpleDateFormat {
        MethodTrace.enter(45166)
        // 今年不显示年份
        val isThisWeek =  TPTimeUtils.getCalendarInGMTByTimeZone()[Calendar.YEAR] == TPTimeUtils.ignoreTimeInADay(time)[Calendar.YEAR]
        // A new formatter is built on every call, using the GMT-by-time-zone setup from
        // TPTimeUtils and a pattern read from string resources, so the labels follow the app's
        // locale strings.
        val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
            BaseApplication.BASEINSTANCE.getString(if (isThisWeek) StringRes.dateFormatWithoutYear else StringRes.dateFormatWithYear)
        )
        MethodTrace.exit(45166)
        return format
    }

    /**
     * 清除所有或者指定缓存数据
     * @param type 级联类型
     * */
    fun clear(type: Int? = null){
        MethodTrace.enter(44925)
        // A null type, or any value other than 3, 5 or 7, clears all six lists.
        when(type){
            3 -> {
                petEventList.clear()
                petEventGroup.clear()
            }
            5 -> {
                timeMiniatureEventList.clear()
                timeMiniatureEventGroup.clear()
            }
            7 -> {
                studyMiniatureEventList.clear()
                studyMiniatureEventGroup.clear()
            }
            else -> {
                petEventList.clear()
                timeMiniatureEventList.clear()
                studyMiniatureEventList.clear()
                petEventGroup.clear()
                timeMiniatureEventGroup.clear()
                studyMiniatureEventGroup.clear()
            }
        }
        MethodTrace.exit(44925)
    }

    /**
     * 更新指定类型的事件列表缓存数据
     * @param type 级联类型
     * @param eventList 事件列表
     * */
    fun updateEventList(
        type: Int,
        eventList: ArrayList<CloudEventListItemBean>
    ){
        MethodTrace.enter(45106)
        // Types other than 3, 5 and 7 match no branch, so the cache is left unchanged.
        when(type){
            3 -> {
                petEventList.clear()
                // addAll runs before the sort, so the flat list keeps the caller's order while the
                // groups below are newest first.
                petEventList.addAll(eventList)
                // 倒序
                if (eventList.size > 1){
                    // The sort mutates the caller's eventList in place, ordering by startTime
                    // descending. For example, start times 100, 300 and 200 become 300, 200, 100.
                    eventList.sortWith(Comparator { o1, o2 -> compareValues(o2.startTime, o1.startTime) })
                }
                petEventGroup.clear()
                // Each event becomes its own one-item group, even when several events share the
                // same date label.
                petEventGroup.addAll(eventList.map {
                    val startTime = getSimpleDateFormatByTime(it.startTime).format(it.startTime)
                    EventListGroupBean(
                        startTime,
                        arrayListOf<EventListItemBean>(it)
                    )
                })
            }
            5 -> {
                timeMiniatureEventList.clear()
                timeMiniatureEventList.addAll(eventList)
                // 倒序
                if (eventList.size > 1){
                    // Same in-place descending sort as the pet case, applied before the groups are
                    // built.
                    eventList.sortWith(Comparator { o1, o2 -> compareValues(o2.startTime, o1.startTime) })
                }
                timeMiniatureEventGroup.clear()
                timeMiniatureEventGroup.addAll(eventList.map {
                    val startTime = getSimpleDateFormatByTime(it.startTime).format(it.startTime)
                    EventListGroupBean(
                        startTime,
                        arrayListOf<EventListItemBean>(it)
                    )
                })
            }
            7 -> {
                studyMiniatureEventList.clear()
                studyMiniatureEventList.addAll(eventList)
                // 倒序
                if (eventList.size > 1){
                    eventList.sortWith(Comparator { o1, o2 -> compareValues(o2.startTime, o1.startTime) })
                }
                // Unlike the other two types, study events that share a date label are merged into
                // one group. mutableMapOf keeps insertion order, so groups appear newest date
                // first. For example, two events on one day and one on the previous day give two
                // groups, the first holding two items in descending time order.
                val map = mutableMapOf<String, MutableList<CloudEventListItemBean>>()
                eventList.forEach {
                    val startTime = getSimpleDateFormatByTime(it.startTime).format(it.startTime)
                    if (map[startTime] == null){
                        map[startTime] = mutableListOf(it)
                    }else{
                        map[startTime]?.add(it)
                    }
                }
                // Each group receives a fresh ArrayList copy of its bucket, so later edits to a
                // group's itemInfos do not touch the map's lists.
                val groups = map.map {
                    EventListGroupBean(
                        it.key,
                        ArrayList<EventListItemBean>(it.value)
                    )
                }
                studyMiniatureEventGroup.clear()
                studyMiniatureEventGroup.addAll(groups)

            }
        }
        MethodTrace.exit(45106)
    }

    /**
     * 删除指定类型的事件列表缓存数据
     * @param type 级联类型
     * @param deleteTargets 指定需要删除的事件startTime列表
     * */
    fun deleteTargetEventList(
        type: Int,
        deleteTargets: ArrayList<String>
    ){
        MethodTrace.enter(45154)
        // Matching uses the string form of each startTime. Every event whose string is in
        // deleteTargets is removed, including all events that share that startTime. A target that
        // matches nothing is ignored.
        when(type){
            3 -> {
                petEventList.also {
                    val iter = it.iterator()
                    while(iter.hasNext()){
                        val item = iter.next()
                        if (deleteTargets.contains(item.startTime.toString()))
                            iter.remove()
                    }
                }
                // The groups hold their own item lists, so matches are removed from them
                // separately from the flat list.
                petEventGroup.forEach {
                    val iter = it.itemInfos.iterator()
                    while (iter.hasNext()){
                        val item = iter.next()
                        if (deleteTargets.contains(item.startTime.toString()))
                            iter.remove()
                    }
                }
                // Empty groups are dropped in a second pass rather than inside the forEach above,
                // because removing from petEventGroup while forEach is iterating over it would
                // break that iteration.
                petEventGroup.also {
                    val iter = it.iterator()
                    while(iter.hasNext()){
                        val item = iter.next()
                        if (item.itemInfos.isEmpty())
                            iter.remove()
                    }
                }
            }
            5 -> {
                // Same three steps as type 3: remove matches from the flat list, remove them from
                // each group, then drop empty groups.
                timeMiniatureEventList.also {
                    val iter = it.iterator()
                    while(iter.hasNext()){
                        val item = iter.next()
                        if (deleteTargets.contains(item.startTime.toString()))
                            iter.remove()
                    }
                }
                timeMiniatureEventGroup.forEach {
                    val iter = it.itemInfos.iterator()
                    while (iter.hasNext()){
                        val item = iter.next()
                        if (deleteTargets.contains(item.startTime.toString()))
                            iter.remove()
                    }
                }
                timeMiniatureEventGroup.also {
                    val iter = it.iterator()
                    while(iter.hasNext()){
                        val item = iter.next()
                        if (item.itemInfos.isEmpty())
                            iter.remove()
                    }
                }
            }
            7 -> {
                // Same three steps again for the study category. A merged group is removed only
                // after all of its items have been deleted.
                studyMiniatureEventList.also {
                    val iter = it.iterator()
                    while(iter.hasNext()){
                        val item = iter.next()
                        if (deleteTargets.contains(item.startTime.toString()))
                            iter.remove()
                    }
                }
                studyMiniatureEventGroup.forEach {
                    val iter = it.itemInfos.iterator()
                    while (iter.hasNext()){
                        val item = iter.next()
                        if (deleteTargets.contains(item.startTime.toString()))
                            iter.remove()
                    }
                }
                studyMiniatureEventGroup.also {
                    val iter = it.iterator()
                    while(iter.hasNext()){
                        val item = iter.next()
                        if (item.itemInfos.isEmpty())
                            iter.remove()
                    }
                }
            }
        }
        MethodTrace.exit(45154)
    }
}
