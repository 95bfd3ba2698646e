package com.jaltatia.bean

import com.google.gson.annotations.SerializedName

/**
 * @ClassName AddressCityBean
 */
data class AddressCityBean(
    @SerializedName("name")
    var cityName: String = "",
    var longitude: String = "",
    var dimension: String = "",
    @SerializedName("county")
    var districtList: ArrayList<AddressCountyBean> = ArrayList()
)
