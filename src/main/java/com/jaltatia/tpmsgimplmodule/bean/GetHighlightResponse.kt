/*
 * Field for field the same as GetEventListByPageResponse, but a distinct type, so the two never
 * compare equal.
 */
package com.jaltatia.tpmsgimplmodule.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

import java.util.ArrayList

import tracelog.MethodTrace

data class GetHighlightResponse(val nextTimestamp: String, val eventList: ArrayList<CloudStorageEvent>) {
    init {
        MethodTrace.enter(14177)
        MethodTrace.exit(14177)
    }
}
