/*
 * Wraps a required DoWeatherForecastPlans, which Gson reads and writes under the JSON key
 * add_weather_forecast_plans.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DoWeatherForecastPlan(
    @SerializedName("add_weather_forecast_plans")
    val weatherForecastPlans: DoWeatherForecastPlans
)
