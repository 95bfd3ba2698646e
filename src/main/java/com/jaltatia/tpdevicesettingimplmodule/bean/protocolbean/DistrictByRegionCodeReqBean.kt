/*
 * Wraps one optional regionCode string, which is null when not supplied at construction.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DistrictByRegionCodeReqBean(
    val regionCode: String? = null,
)
