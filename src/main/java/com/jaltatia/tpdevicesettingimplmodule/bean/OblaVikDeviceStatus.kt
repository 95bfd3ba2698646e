/*
 * Holds one device status snapshot that Gson fills from JSON, with @SerializedName mapping
 * snake_case keys to the properties. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves that property null. Battery insert, illegal and overrun states and
 * battery temperatures arrive as lists, and the other readings arrive as single floats.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class OblaVikDeviceStatus(
    val status: Int? = null,
    @SerializedName("battery_insert_status") val batteryInsertStatusList: List<String>? = null,
    @SerializedName("battery_illegal_status") val batteryIllegalStatusList: List<String>? = null,
    @SerializedName("battery_overrun_status") val batteryOverrunStatusList: List<String>? = null,
    @SerializedName("battery_vol") val batteryVol: Float? = null,
    @SerializedName("battery2_vol") val battery2Vol: Float? = null,
    @SerializedName("battery3_vol") val battery3Vol: Float? = null,
    @SerializedName("battery_cur") val batteryCur: Float? = null,
    @SerializedName("panel_vol") val panelVol: Float? = null,
    @SerializedName("panel_cur") val panelCur: Float? = null,
    @SerializedName("load_output") val loadOutput: Float? = null,
    @SerializedName("battery_temp") val batteryTempList: List<Int>? = null,
    @SerializedName("env_temp") val envTemp: Float? = null,
    @SerializedName("battery_status") val batteryStatus: Float? = null,
    @SerializedName("input_watt") val inputWatt: Float? = null,
    @SerializedName("output_watt") val outputWatt: Float? = null
    )
{
    /**
     * Runs on every construction and only records trace entry and exit.
     */
    init {
        MethodTrace.enter(25107)
        MethodTrace.exit(25107)
    }
}
