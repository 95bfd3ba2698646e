/*
 * Wraps the tracking request under a chm field and passes "do" to the Method superclass.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqNVRSmartTargetTrackBean(
    val chm: ReqNVRChmSmartTrackInfoBean? = null
    ):Method("do") {
    init {
        MethodTrace.enter(69929)
        MethodTrace.exit(69929)
    }
}
