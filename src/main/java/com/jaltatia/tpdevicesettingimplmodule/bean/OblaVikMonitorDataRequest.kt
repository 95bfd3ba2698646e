/*
 * Holds the query for one device's monitor metrics over a start and end time, all fields nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class OblaVikMonitorDataRequest(
    val deviceId: String? = null,
    val event: String? = null,
    val subId: String? = null,
    val metricList: List<String>? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val aggregationPeriod: String? = null,
    val aggregationMode: String? = null
)
