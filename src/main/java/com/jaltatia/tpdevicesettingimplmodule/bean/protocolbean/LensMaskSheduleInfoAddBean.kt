/*
 * Pairs an optional table and name with a required LensMaskScheduleInfoBean para. Building one
 * only records a MethodTrace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class LensMaskSheduleInfoAddBean(
    val table: String? =null,
    var name:String? = null,
    var para: LensMaskScheduleInfoBean){
    init {
        MethodTrace.enter(56745)
        MethodTrace.exit(56745)
    }
}
