/*
 * Holds a list of call records and a next-timestamp string, both nullable and defaulting to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

data class CloudCallRecordListResponse(
    val nextTimestamp: String? = null,
    val eventList: ArrayList<CallRecordRespBean>? = null
)
