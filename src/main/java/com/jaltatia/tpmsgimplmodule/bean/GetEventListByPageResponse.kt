/*
 * Pairs a mutable ArrayList of CloudStorageEvent with a nextTimestamp string, and equality and
 * hashing cover both fields.
 */
package com.jaltatia.tpmsgimplmodule.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

import java.util.ArrayList

import tracelog.MethodTrace

data class GetEventListByPageResponse(val nextTimestamp: String, val eventList: ArrayList<CloudStorageEvent>) {
    init {
        MethodTrace.enter(14015)
        MethodTrace.exit(14015)
    }
}
