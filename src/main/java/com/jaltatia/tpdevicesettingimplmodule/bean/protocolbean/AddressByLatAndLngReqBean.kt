/*
 * Request body carrying lat and lng as strings, each null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class AddressByLatAndLngReqBean(
    val lat:String? = null,
    val lng:String? = null
)
