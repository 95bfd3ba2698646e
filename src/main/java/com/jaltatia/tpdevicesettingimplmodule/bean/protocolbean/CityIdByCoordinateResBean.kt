/*
 * Single-field result carrying the city id as a nullable string, null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CityIdByCoordinateResBean(val cityId: String? = null)
