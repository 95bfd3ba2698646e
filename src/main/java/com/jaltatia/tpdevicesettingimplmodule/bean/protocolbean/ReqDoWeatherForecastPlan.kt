package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * method=do
 */
data class ReqDoWeatherForecastPlan(
    @c_2("weather_forecast")
    val weatherForecast: DoWeatherForecastPlan,
    val method: String = "do"
)
