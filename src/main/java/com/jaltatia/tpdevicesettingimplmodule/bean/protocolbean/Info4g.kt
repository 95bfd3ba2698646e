package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is a nullable string, including the numeric readings like rsrp, snr and the speeds,
 * so callers must parse and handle absent values themselves.
 */
data class Info4g(
        val band: String?,
        val ci: String?,
        val isp: String?,
        val lac: String?,
        @JsonKeyName("network_mode")
        val networkMode: String?,
        val rsrp: String?,
        val rsrq: String?,
        @JsonKeyName("rx_speed")
        val rxSpeed: String?,
        @JsonKeyName("rx_traffic")
        val rxTraffic: String?,
        @JsonKeyName("signal_info")
        val signalInfo: String?,
        @JsonKeyName("sim_status")
        val simStatus: String?,
        val snr: String?,
        @JsonKeyName("tx_speed")
        val txSpeed: String?,
        @JsonKeyName("tx_traffic")
        val txTraffic: String?
)
