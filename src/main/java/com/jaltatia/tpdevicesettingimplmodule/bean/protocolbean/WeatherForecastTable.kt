package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/**
 * Table selector list, defaulting to the single entry "plan".
 */
data class WeatherForecastTable(
    val table: List<String> = arrayListOf("plan")
) {
    init {
        MethodTrace.v(79599)
        MethodTrace.y(79599)
    }
}
