/*
 * Maps the JSON key weather_forecast to a nullable raw plan list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WeatherForecastListBean(
    @SerializedName("weather_forecast")
    val weatherForecast: RawWeatherForecastPlanListBean?
)
