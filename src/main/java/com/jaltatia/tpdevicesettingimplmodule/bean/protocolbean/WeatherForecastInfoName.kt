/*
 * Holds a name that defaults to weather_forecast_info, the same key that WeatherForecast reads.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class WeatherForecastInfoName(
    val name: String = "weather_forecast_info"
) {
    init {
        MethodTrace.enter(79510)
        MethodTrace.exit(79510)
    }
}
