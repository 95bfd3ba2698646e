/*
 * Holds base identity strings; every field is nullable and read from its property name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class InfoBase(
        val imei: String?,
        val imsi: String?,
        val product: String?,
        val vender: String?,
        val version: String?,
        val iccid: String?
)
