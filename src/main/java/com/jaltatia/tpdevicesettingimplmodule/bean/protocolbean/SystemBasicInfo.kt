/*
 * Holds an optional timezone string, which stays null unless a value is supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class SystemBasicInfo(
    val timezone: String? = null
)
