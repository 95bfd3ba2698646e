/*
 * Raw forecast settings: enabled as a string, with the city id read from city_id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WeatherForecastInfo(
    val enabled: String?,
    @SerializedName("city_id")
    val cityId: String?,
)
