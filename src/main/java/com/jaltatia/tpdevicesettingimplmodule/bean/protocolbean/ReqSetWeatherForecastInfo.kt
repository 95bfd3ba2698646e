package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.c_2

/**
 * Sends forecast data under "weather_forecast"; method defaults to "set" unless overridden.
 */
data class ReqSetWeatherForecastInfo(
    @c_2("weather_forecast") val weatherForecast: WeatherForecast,
    val method: String = "set"
)
