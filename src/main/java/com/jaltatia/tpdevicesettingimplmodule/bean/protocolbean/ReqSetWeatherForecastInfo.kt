package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sends forecast data under "weather_forecast"; method defaults to "set" unless overridden.
 */
data class ReqSetWeatherForecastInfo(
    @c_2("weather_forecast") val weatherForecast: WeatherForecast,
    val method: String = "set"
)
