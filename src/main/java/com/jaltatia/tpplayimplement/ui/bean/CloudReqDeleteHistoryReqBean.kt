/*
 * Holds a device id, a channel and a list of timestamp strings, defaulting to empty values and
 * channel -1; construction is traced.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

data class CloudReqDeleteHistoryReqBean(
    val deviceId: String = "",
    val channelId: Int = -1,
    val timestampList: ArrayList<String> = arrayListOf()
) {
    init {
        MethodTrace.enter(31843)
        MethodTrace.exit(31843)
    }
}
