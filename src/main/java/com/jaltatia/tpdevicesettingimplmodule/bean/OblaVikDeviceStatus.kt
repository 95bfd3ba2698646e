package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Every field defaults to null, so a key absent from the JSON stays null rather than zero or an
 * empty list; callers must null-check each value.
 */
data class OblaVikDeviceStatus(
    val status: Int? = null,
    @JsonKeyName("battery_insert_status") val batteryInsertStatusList: List<String>? = null,
    @JsonKeyName("battery_illegal_status") val batteryIllegalStatusList: List<String>? = null,
    @JsonKeyName("battery_overrun_status") val batteryOverrunStatusList: List<String>? = null,
    @JsonKeyName("battery_vol") val batteryVol: Float? = null,
    @JsonKeyName("battery2_vol") val battery2Vol: Float? = null,
    @JsonKeyName("battery3_vol") val battery3Vol: Float? = null,
    @JsonKeyName("battery_cur") val batteryCur: Float? = null,
    @JsonKeyName("panel_vol") val panelVol: Float? = null,
    @JsonKeyName("panel_cur") val panelCur: Float? = null,
    @JsonKeyName("load_output") val loadOutput: Float? = null,
    @JsonKeyName("battery_temp") val batteryTempList: List<Int>? = null,
    @JsonKeyName("env_temp") val envTemp: Float? = null,
    @JsonKeyName("battery_status") val batteryStatus: Float? = null,
    @JsonKeyName("input_watt") val inputWatt: Float? = null,
    @JsonKeyName("output_watt") val outputWatt: Float? = null
    )
{
    /**
     * The trace enter and exit pair with the same id and do no other work.
     */
    init {
        MethodTrace.enter(25107)
        MethodTrace.exit(25107)
    }
}
