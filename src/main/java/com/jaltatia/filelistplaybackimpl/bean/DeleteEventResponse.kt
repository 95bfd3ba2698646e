/*
 * Holds the failed timestamps as strings; construction only records a paired trace enter and exit.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class DeleteEventResponse(
    val failedTimestampList: ArrayList<String>
){

    init {
        MethodTrace.enter(30729)
        MethodTrace.exit(30729)
    }
}
