package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Wrapper for the weather_forecast key; null when that key is absent.
 */
data class WeatherForecastListBean(
    @JsonKeyName("weather_forecast")
    val weatherForecast: RawWeatherForecastPlanListBean?
)
