/*
 * Request holding longitude and latitude as strings rather than numbers; either may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CityIdByCoordinateReqBean(
    val longitude: String? = null,
    val latitude: String? = null
)
