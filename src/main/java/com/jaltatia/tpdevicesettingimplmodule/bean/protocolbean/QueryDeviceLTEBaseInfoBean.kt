/*
 * Request body for LTE base info: built with no arguments it carries a default
 * LteBaseInfoManagerName under "lte_manager" and the method "get".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class QueryDeviceLTEBaseInfoBean(
    @SerializedName("lte_manager")
    val lteManager: LteBaseInfoManagerName? = LteBaseInfoManagerName(),
    val method: String? = "get"
) {
    init {
        MethodTrace.enter(66475)
        MethodTrace.exit(66475)
    }
}
