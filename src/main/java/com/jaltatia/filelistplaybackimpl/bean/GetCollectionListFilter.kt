/*
 * Optional device, channel, source and tag filters; tagId defaults to null, so callers can omit
 * it.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetCollectionListFilter(
    val deviceId: String?,
    val channelId: Int?,
    val sourceList: ArrayList<Int>?,
    val tagId: Long? = null
) {
    init {
        MethodTrace.enter(38487)
        MethodTrace.exit(38487)
    }
}
