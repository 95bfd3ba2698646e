/*
 * Holds one 4G status reading parsed by Gson. Every field is a nullable String, so numeric values
 * such as rsrp or snr arrive as text and callers must parse them.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps snake_case JSON keys such as network_mode; unannotated fields use their
 * property names as keys.
 */
data class Info4g(
        val band: String?,
        val ci: String?,
        val isp: String?,
        val lac: String?,
        @SerializedName("network_mode")
        val networkMode: String?,
        val rsrp: String?,
        val rsrq: String?,
        @SerializedName("rx_speed")
        val rxSpeed: String?,
        @SerializedName("rx_traffic")
        val rxTraffic: String?,
        @SerializedName("signal_info")
        val signalInfo: String?,
        @SerializedName("sim_status")
        val simStatus: String?,
        val snr: String?,
        @SerializedName("tx_speed")
        val txSpeed: String?,
        @SerializedName("tx_traffic")
        val txTraffic: String?
)
