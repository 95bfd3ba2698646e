/*
 * Maps the JSON "keepalive_switch" field, and getEnable reports whether it equals "off", wrapping
 * the check in trace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

//设备云平台保活状态模型
data class CloudConnectionBean(
    @SerializedName("keepalive_switch")
    val keepAliveSwitch: String
){
    init {
        MethodTrace.enter(41638)
        MethodTrace.exit(41638)
    }

    //保活开关是否为"off"
    fun getEnable() : Boolean {
        MethodTrace.enter(41640)
        // Exact, case-sensitive match, so "OFF" or "on" both give false.
        val status =  keepAliveSwitch == "off"
        MethodTrace.exit(41640)
        return status
    }
}
