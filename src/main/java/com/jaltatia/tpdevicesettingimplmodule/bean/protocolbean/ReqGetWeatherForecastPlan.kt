/*
 * Holds the weather_forecast get request body; both fields have defaults, so
 * ReqGetWeatherForecastPlan() builds a full body around a default-constructed
 * WeatherForecastTable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqGetWeatherForecastPlan (
    @SerializedName("weather_forecast")
    val weatherForecast: WeatherForecastTable = WeatherForecastTable(),
    val method: String = "get"
){
    init {
        MethodTrace.enter(68726)
        MethodTrace.exit(68726)
    }
}
