/*
 * One forecast plan, with enabled, time and type all held as non-null strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class WeatherForecastPlanInfo(
    val enabled: String,
    val time: String,
    val type: String,
) {
    init {
        MethodTrace.enter(79562)
        MethodTrace.exit(79562)
    }
}
