/*
 * Holds a total, a list of records and the next start value.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class GetUnbindDeviceListByPageResponse(val total: Int, val deviceList: ArrayList<CloudStorageRecordBean>, val nextStart: Int){
    /**
     * Every construction calls MethodTrace enter, then exit, with one shared id.
     */
    init {
        MethodTrace.enter(44330)
        MethodTrace.exit(44330)
    }
}
