/*
 * Holds monitor results as a string-keyed map of Double-list lists, nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class OblaVikMonitorDataResponse(
    val metricValueList: Map<String, List<List<Double>>>? = null
)
