/*
 * Request body listing device IDs; its init block only records a MethodTrace span.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class CloudOnlineStatusListReqBean(
    val deviceIds: List<String>
) {
    init {
        MethodTrace.begin(30514)
        MethodTrace.end(30514)
    }
}
