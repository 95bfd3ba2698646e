/*
 * Holds the file ids reported in the fail list; construction only records a paired trace enter and
 * exit.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class DeleteCollectionListResponse(
    val failList: ArrayList<Long>
){

    init {
        MethodTrace.enter(30674)
        MethodTrace.exit(30674)
    }
}
