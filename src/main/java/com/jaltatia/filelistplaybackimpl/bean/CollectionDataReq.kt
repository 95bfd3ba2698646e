/*
 * Holds a start and end timestamp plus attribute names; each construction emits trace enter and
 * exit with id 30057.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class CollectionDataReq(
    val startTimestamp: Long,
    val endTimestamp: Long,
    val attributeList: ArrayList<String>
){
    init {
        MethodTrace.enter(30057)
        MethodTrace.exit(30057)
    }
}
