/*
 * Holds the file ids to delete; constructing it only records a trace enter and exit.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class DeleteCollectionListReq(
    val fileIdList: ArrayList<Long>
){
    init {
        MethodTrace.enter(30615)
        MethodTrace.exit(30615)
    }

}
