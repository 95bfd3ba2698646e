/*
 * Holds a table name defaulting to "ssid_list", serialized under its property name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class SsidListTable(
    val table: String = "ssid_list"
)
