/*
 * Holds a list of table names; each instance gets a new list with the single entry plan by
 * default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class WeatherForecastTable(
    val table: List<String> = arrayListOf("plan")
) {
    init {
        MethodTrace.enter(79599)
        MethodTrace.exit(79599)
    }
}
