/*
 * Wraps a non-null list of date strings returned for a calendar query.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetCollectionCalendarResponse(
    val dateList: ArrayList<String>
) {
    init {
        MethodTrace.enter(38437)
        MethodTrace.exit(38437)
    }
}
