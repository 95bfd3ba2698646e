/*
 * Holds a required, non-null ArrayList of WeatherForecastPlanInfo entries in the plans property.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DoWeatherForecastPlans(
    val plans: ArrayList<WeatherForecastPlanInfo>
)
