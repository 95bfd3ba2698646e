/*
 * Holds latitude and longitude as nullable strings, so callers must parse and null-check them.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CoordinatesByAddressResBean(val lat: String? = null,
                                       val lng: String? = null)
