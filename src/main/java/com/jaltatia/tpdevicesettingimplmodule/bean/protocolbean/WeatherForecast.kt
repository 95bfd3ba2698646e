/*
 * Wraps the weather_forecast_info object and converts it to a WeatherInfoBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class WeatherForecast(
    @SerializedName("weather_forecast_info")
    val weatherForecastInfo: WeatherForecastInfo?
) {
    fun transTo(): WeatherInfoBean {
        MethodTrace.enter(79461)
        // enabled is true only for the exact string "on", so a null info or any other value gives
        // false; cityId stays null when info is null.
        val weatherInfoBean = WeatherInfoBean(
            weatherForecastInfo?.enabled == "on",
            weatherForecastInfo?.cityId
        )
        MethodTrace.exit(79461)
        return weatherInfoBean
    }
}
