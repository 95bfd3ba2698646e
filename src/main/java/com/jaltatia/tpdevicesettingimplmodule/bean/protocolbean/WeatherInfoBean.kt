/*
 * Forecast settings built by WeatherForecast.transTo; both fields are mutable and nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WeatherInfoBean(
    var enabled: Boolean?,
    var cityId: String?
)
