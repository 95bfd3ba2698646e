/*
 * Holds a maximum watched count and a list of WatchedResult entries; both are null unless
 * supplied.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class AddWatchedVisitorsResponse(
    val maxWatchedNum: Int? = null,
    val addResultList: ArrayList<WatchedResult>? = null
)
