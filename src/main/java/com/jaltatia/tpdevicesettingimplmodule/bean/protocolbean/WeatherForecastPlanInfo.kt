package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/**
 * All three fields are non-null strings, with enabled kept textual.
 */
data class WeatherForecastPlanInfo(
    val enabled: String,
    val time: String,
    val type: String,
) {
    init {
        MethodTrace.v(79562)
        MethodTrace.y(79562)
    }
}
