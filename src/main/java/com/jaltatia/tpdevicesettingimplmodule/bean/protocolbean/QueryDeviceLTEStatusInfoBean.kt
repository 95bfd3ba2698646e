/*
 * Request body for LTE status info: built with no arguments it carries a default
 * LTEStatusInfoManagerName under "lte_manager" and the method "get".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class QueryDeviceLTEStatusInfoBean(
    @SerializedName("lte_manager")
    val lteManager: LTEStatusInfoManagerName? = LTEStatusInfoManagerName(),
    val method: String? = "get"
){
    init {
        MethodTrace.enter(66523)
        MethodTrace.exit(66523)
    }
}
