/*
 * Request pairing a list of file IDs with a list of tag IDs; the init block only brackets
 * construction with matching trace enter and exit calls.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class TagCollectionReq(
    val fileIdList: ArrayList<Long>,
    val tagIdList: ArrayList<Long>
) {
    init {
        MethodTrace.enter(50247)
        MethodTrace.exit(50247)
    }
}
