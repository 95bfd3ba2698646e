package com.jaltatia.bean

/**
 * @ClassName AddressCountyBean
 */
data class AddressCountyBean(
    var countyName: String = "",
    var longitude: String = "",
    var dimension: String = ""
)
