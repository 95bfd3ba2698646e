/*
 * Carries a non-null list of device ids, and its construction is bracketed by trace calls under id
 * 32640.
 */
package com.jaltatia.devicelistmanagerexport.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class FwListBatchReqBean(
    val deviceIds: ArrayList<String>
) {
    init {
        MethodTrace.enter(32640)
    }
    init {
        MethodTrace.exit(32640)
    }
}
