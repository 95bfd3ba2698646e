/*
 * Pairs a method string with sensor info beans keyed by string; both may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class OblaVikSensorRequest(
    val method:String? = null,
    val sensor:Map<String, OblaVikSensorReqInfoBean>? = null
)
