/*
 * Wraps an optional ArrayList of DistrictBean entries, where null is distinct from an empty list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DistrictByRegionCodeResBean(
    val districtList: ArrayList<DistrictBean>? = null,
)
