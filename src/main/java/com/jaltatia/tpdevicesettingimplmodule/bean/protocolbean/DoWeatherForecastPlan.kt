package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

data class DoWeatherForecastPlan(
    @c_2("add_weather_forecast_plans")
    val weatherForecastPlans: DoWeatherForecastPlans
)
