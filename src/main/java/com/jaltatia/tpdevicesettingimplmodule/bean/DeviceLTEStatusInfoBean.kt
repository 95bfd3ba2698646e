/*
 * Holds read-only LTE status values: one string and thirteen integers.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * Every integer defaults to zero except isp, which defaults to 3; netWorkMode defaults to an empty
 * string.
 */
data class DeviceLTEStatusInfoBean(
        val isp: Int = 3,
        val simStatus: Int = 0,
        val netWorkMode: String = "",
        val signalInfo: Int = 0,
        val snr: Int = 0,
        val rsrq: Int = 0,
        val rsrp: Int = 0,
        val band: Int = 0,
        val rxTraffic: Int = 0,
        val txTraffic: Int = 0,
        val rxSpeed: Int = 0,
        val txSpeed: Int = 0,
        val lac: Int = 0,
        val ci: Int = 0)
