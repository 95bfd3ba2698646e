/*
 * Holds an optional visitorId and errorCode; either stays null when not given.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class WatchedResult(
    val visitorId: String? = null,
    val errorCode: Int? = null
)
