/*
 * Holds event data as lists of IntArray entries split by category, plus a list of
 * EventListGroupBean groups, and reports how many events there are. The count and the emptiness
 * check read only allRecordList, so the category lists and groups never affect them. Every method
 * wraps its work in MethodTrace enter and exit calls under a fixed numeric id, and each early
 * return calls exit first so the pairs stay matched. Equality, hashing and text output are written
 * out by hand, field by field.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.bean.EventListGroupBean
import tracelog.MethodTrace

/**
 * The lists are kept as passed in and stay mutable, so adding to them later changes what equals
 * and hashCode return.
 */
data class AnalyzedEvents(
    val allRecordList: ArrayList<IntArray> = arrayListOf(),
    val motionList: ArrayList<IntArray> = arrayListOf(),
    val normalList: ArrayList<IntArray> = arrayListOf(),
    val humanList: ArrayList<IntArray> = arrayListOf(),
    val carList: ArrayList<IntArray> = arrayListOf(),
    val aovList: ArrayList<IntArray> = arrayListOf(),
    val lowFPSList: ArrayList<IntArray> = arrayListOf(),
    val personList: ArrayList<IntArray> = arrayListOf(),
    val petList: ArrayList<IntArray> = arrayListOf(),
    val eventGroupList: MutableList<EventListGroupBean> = arrayListOf()
){
    /**
     * Runs on every construction, copy() included, and only records a trace enter and exit pair.
     */
    init {
        MethodTrace.enter(28897)
        MethodTrace.exit(28897)
    }
    fun getEventNum(): Int{
        MethodTrace.enter(28947)
        // Counts allRecordList alone; entries held only in motionList or the other category lists
        // are not added in.
        val size: Int = allRecordList.size
        MethodTrace.exit(28947)
        return size
    }

    fun isAllEventsEmpty() : Boolean{
        MethodTrace.enter(28951)
        // True when allRecordList is empty, even if eventGroupList or a category list still holds
        // items.
        val isEmpty: Boolean = getEventNum() == 0
        MethodTrace.exit(28951)
        return isEmpty
    }

    /**
     * Compares the ten fields in declaration order. List equality calls equals on each element,
     * and for IntArray that means reference identity, so two lists holding separate arrays with
     * equal contents compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29063)
        if (this === other) {
            MethodTrace.exit(29063)
            return true
        }
        if (other !is AnalyzedEvents) {
            MethodTrace.exit(29063)
            return false
        }
        if (allRecordList != other.allRecordList) {
            MethodTrace.exit(29063)
            return false
        }
        if (motionList != other.motionList) {
            MethodTrace.exit(29063)
            return false
        }
        if (normalList != other.normalList) {
            MethodTrace.exit(29063)
            return false
        }
        if (humanList != other.humanList) {
            MethodTrace.exit(29063)
            return false
        }
        if (carList != other.carList) {
            MethodTrace.exit(29063)
            return false
        }
        if (aovList != other.aovList) {
            MethodTrace.exit(29063)
            return false
        }
        if (lowFPSList != other.lowFPSList) {
            MethodTrace.exit(29063)
            return false
        }
        if (personList != other.personList) {
            MethodTrace.exit(29063)
            return false
        }
        if (petList != other.petList) {
            MethodTrace.exit(29063)
            return false
        }
        if (eventGroupList != other.eventGroupList) {
            MethodTrace.exit(29063)
            return false
        }
        MethodTrace.exit(29063)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(29042)
        // Folds the field hashes with multiplier 31 in the same order as equals; for two fields
        // with hashes a and b the result would be a*31+b. Int overflow wraps silently.
        val result: Int =
            ((((((((allRecordList.hashCode() * 31 + motionList.hashCode()) * 31 + normalList.hashCode()) * 31 + humanList.hashCode()) * 31 + carList.hashCode()) * 31 + aovList.hashCode()) * 31 + lowFPSList.hashCode()) * 31 + personList.hashCode()) * 31 + petList.hashCode()) * 31 + eventGroupList.hashCode()
        MethodTrace.exit(29042)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(29025)
        // IntArray elements print as type-and-hash text, not their values.
        val s = "AnalyzedEvents(allRecordList=${allRecordList}, motionList=${motionList}, normalList=${normalList}, humanList=${humanList}, carList=${carList}, aovList=${aovList}, lowFPSList=${lowFPSList}, personList=${personList}, petList=${petList}, eventGroupList=${eventGroupList})"
        MethodTrace.exit(29025)
        return s
    }
}
