package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * method=do
 */
data class ReqDoWeatherForecastPlan(
    @SerializedName("weather_forecast")
    val weatherForecast: DoWeatherForecastPlan,
    val method: String = "do"
)
