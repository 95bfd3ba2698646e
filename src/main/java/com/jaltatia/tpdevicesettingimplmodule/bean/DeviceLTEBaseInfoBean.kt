/*
 * Holds five read-only LTE identity strings, each empty by default, so an instance can be built
 * with no arguments.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class DeviceLTEBaseInfoBean(val vender: String = "",
                                 val product: String = "",
                                 val version: String = "",
                                 val imei: String = "",
                                 val iccid: String = "")
