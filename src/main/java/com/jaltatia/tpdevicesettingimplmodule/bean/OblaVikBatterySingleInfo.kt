/*
 * Holds one battery's readings as parsed by Gson, with every value kept as a nullable string, and
 * answers two status checks by comparing those strings to fixed codes. The online field has no
 * SerializedName, so Gson reads it from the JSON key named online.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

data class OblaVikBatterySingleInfo(
    @SerializedName("battery_vol")
    val batteryVol: String? = null,
    @SerializedName("battery_cur")
    val batteryCur: String? = null,
    @SerializedName("panel_vol")
    val panelVol: String? = null,
    @SerializedName("input_watt")
    val inputWatt: String? = null,
    @SerializedName("output_watt")
    val outputWatt: String? = null,
    @SerializedName("panel_cur")
    val panelCur: String? = null,
    @SerializedName("env_temp")
    val envTemp: String? = null,
    @SerializedName("battery_temp")
    val batteryTemp: String? = null,
    @SerializedName("battery_type")
    val batteryType: String? = null,
    @SerializedName("output_enabled")
    val outputEnabled: String? = null,
    @SerializedName("battery_insert_status")
    val batteryInsertStatus: String? = null,
    @SerializedName("battery_illegal_status")
    val batteryIllegalStatus: String? = null,
    @SerializedName("battery_overrun_status")
    val batteryOverrunStatus: String? = null,
    @SerializedName("load_cur")
    val loadCur: String? = null,
    @SerializedName("battery_capacity")
    val batteryCapacity: String? = null,
    @SerializedName("battery_percent")
    val batteryPercent: String? = null,
    @SerializedName("battery_sys_status")
    val batterySysStatus: String? = null,
    val online: String? = null
) {

    /**
     * Returns true when either online or batteryInsertStatus is exactly the string "0". A null or
     * missing field never matches, so a reply lacking both keys returns false.
     */
    fun isBatteryOffline(): Boolean {
        return online == "0" || batteryInsertStatus == "0"
    }

    // battery system status "3" means auxiliary heating
    fun isStatusAuxiliaryHeat(): Boolean {
        // Uses plain string equality, so a null status or another spelling such as "3.0" returns
        // false.
        return batterySysStatus == "3"
    }

}
