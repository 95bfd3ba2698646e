/*
 * Describes one fetched group: id, order, nullable channel bitmap, optional alarm config, and a
 * changeable display type.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class GroupTag4Get(
    val alarmConfig: AlarmConfig? = null,
    var displayType: Int? = null,
    val groupId: String,
    val order: Int,
    val channelBitmap: String?
) {
    init {
        MethodTrace.enter(32956)
        MethodTrace.exit(32956)
    }
}
