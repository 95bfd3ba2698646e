package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqNVRSmartTargetTrackBean(
    val chm: ReqNVRChmSmartTrackInfoBean? = null
    ):Method("do") {
    init {
        MethodTrace.v(69929)
        MethodTrace.y(69929)
    }
}
