/*
 * Holds an address string plus its province, city, district and street parts, all mutable.
 */
package com.jaltatia.tplibcomm.bean

data class LocationBean(var address: String = "",
                        var province: String = "",
                        var city: String = "",
                        var district: String = "",
                        var street: String = "")
