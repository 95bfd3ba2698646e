/*
 * Keeps recorded time periods per channel, split by detection type, plus event group beans per
 * channel. Each period is an IntArray whose index 0 is read as the start and index 1 as the end.
 * appendEventResult fills every map from one AnalyzedEvents for a channel, and clear empties them
 * all. The getters read one channel and fall back to an empty list. getSelectedPeriodLists joins
 * the types chosen by a bitmask and merges overlapping periods for each channel listed in
 * allRecordLists.
 */
package com.jaltatia.tpplayimplement.ui.bean

import android.util.SparseArray
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import tracelog.MethodTrace
import kotlin.math.max

data class AnalyzedEventsResult(
    val allRecordLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val motionLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val normalLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val humanLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val carLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val aovLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val lowFPSLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val personLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val petLists: SparseArray<ArrayList<IntArray>> = SparseArray(),
    val eventGroupList: SparseArray<List<EventListGroupBean>> = SparseArray(),
) {
    /**
     * Only records trace enter and exit; no state is set here.
     */
    init {
        MethodTrace.enter(29142)
        MethodTrace.exit(29142)
    }

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy. clear()
     * resets it to false, and no other method here changes it.
     */
    var isEventListsNotEmpty: Boolean = false

    /**
     * SparseArray.append replaces the entry when the channel already exists, so a repeated channel
     * keeps only the latest result. The lists are stored by reference.
     */
    fun appendEventResult(channel: Int, res: AnalyzedEvents) {
        MethodTrace.enter(31299)
        allRecordLists.append(channel, res.allRecordList)
        motionLists.append(channel, res.motionList)
        normalLists.append(channel, res.normalList)
        humanLists.append(channel, res.humanList)
        carLists.append(channel, res.carList)
        aovLists.append(channel, res.aovList)
        lowFPSLists.append(channel, res.lowFPSList)
        personLists.append(channel, res.personList)
        petLists.append(channel, res.petList)
        eventGroupList.append(channel, res.eventGroupList)
        MethodTrace.exit(31299)
    }

    fun clear() {
        MethodTrace.enter(31411)
        isEventListsNotEmpty = false
        allRecordLists.clear()
        normalLists.clear()
        motionLists.clear()
        humanLists.clear()
        carLists.clear()
        aovLists.clear()
        lowFPSLists.clear()
        personLists.clear()
        petLists.clear()
        eventGroupList.clear()
        MethodTrace.exit(31411)
    }

    fun getAllRecordPeriods(channel: Int): ArrayList<IntArray> {
        MethodTrace.enter(31326)
        // A missing channel returns a new empty list that is not stored, so adding to it does not
        // change this object.
        val periods = allRecordLists.get(channel, ArrayList())
        MethodTrace.exit(31326)
        return periods
    }

    /**
     * 获取指定通道、事件类型的录像事件列表
     */
    fun getEventPeriodsByType(channel: Int, type: DetectType): ArrayList<IntArray> {
        MethodTrace.enter(31321)
        // TIMING is served from normalLists. A channel missing from the chosen map gives a fresh
        // empty list.
        val periods = when (type) {
            DetectType.MOTION -> motionLists
            DetectType.TIMING -> normalLists
            DetectType.HUMAN -> humanLists
            DetectType.CAR -> carLists
            DetectType.AOV -> aovLists
            DetectType.LOW_FPS -> lowFPSLists
            DetectType.PERSON -> personLists
            DetectType.PET -> petLists
        }?.get(channel, ArrayList()) ?: ArrayList()
        MethodTrace.exit(31321)
        return periods
    }

    /**
     * 获取选中事件类型的录像Period队列，重叠的Period会被合并
     * 
     * @param checkFlag 当前事件类型选中项标志
     * @return SparseArray<ArrayList<IntArray>> 事件Period队列集合
     */
    fun getSelectedPeriodLists(checkFlag: Int): SparseArray<ArrayList<IntArray>> {
        MethodTrace.enter(31397)
        val periodLists = SparseArray<ArrayList<IntArray>>()
        // Only channels present in allRecordLists appear in the result, even if another map holds
        // more channels.
        val channelList = allRecordLists.size()
        for (index in 0 until channelList) {
            val channel = allRecordLists.keyAt(index)
            val periods = ArrayList<IntArray>()
            // Bits 0x1 to 0x20 select TIMING, MOTION, HUMAN, CAR, AOV and LOW_FPS, and 0x80 and
            // 0x100 select PERSON and PET. Bit 0x40 is not checked. For example, 0x5 collects
            // TIMING and HUMAN periods.
            if (checkFlag and 0x1 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.TIMING))
            if (checkFlag and 0x2 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.MOTION))
            if (checkFlag and 0x4 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.HUMAN))
            if (checkFlag and 0x8 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.CAR))
            if (checkFlag and 0x10 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.AOV))
            if (checkFlag and 0x20 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.LOW_FPS))
            if (checkFlag and 0x80 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.PERSON))
            if (checkFlag and 0x100 != 0)
                periods.addAll(getEventPeriodsByType(channel, DetectType.PET))
            if (!periods.isEmpty()) {
                // The periods are sorted by start so that a single pass can merge them. Example:
                // [10,20],[15,30],[40,50] becomes [10,30],[40,50]. [10,20],[20,25] also merges,
                // because the test uses <=.
                val sortedList = periods.sortedBy { it[0] }
                val resultList = ArrayList<IntArray>()
                // A copy is taken so that widening pre[1] leaves the stored source arrays
                // unchanged.
                var pre = sortedList[0].copyOf()
                for (i in 1 until sortedList.size) {
                    val per = sortedList[i]
                    if (per[0] <= pre[1]) {
                        pre[1] = max(pre[1], per[1])
                    } else {
                        resultList.add(pre)
                        pre = per.copyOf()
                    }
                }
                // The last period is still open after the loop and has to be added here.
                resultList.add(pre)
                periodLists.append(channel, resultList)
            } else {
                // A channel with no selected periods still gets an empty list, so the result has
                // the same keys as allRecordLists.
                periodLists.append(channel, ArrayList())
            }
        }
        MethodTrace.exit(31397)
        return periodLists
    }
}
