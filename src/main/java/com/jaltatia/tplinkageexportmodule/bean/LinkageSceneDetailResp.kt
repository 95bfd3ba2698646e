package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

/**
 * errcode and data are both required non-null constructor values here.
 */
data class LinkageSceneDetailResp(
    val errcode: Int,
    val data: LinkageSceneDetailBean
) {
    init {
        MethodTrace.v(38197)
        MethodTrace.y(38197)
    }
}
