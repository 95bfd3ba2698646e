/*
 * Holds one scheduled cleaning entry as a Gson-mapped data class, where @SerializedName binds the
 * snake_case JSON keys to camelCase properties.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AppointmentBean(
    @SerializedName("appointment_id")
    var appointmentID: Int? = null,
    var enabled: String? = null,
    var plan: String? = null,
    @SerializedName("clean_mode")
    var cleanMode: Int? = null,
    @SerializedName("clean_area")
    var cleanArea: String? = null,
    @SerializedName("map_id")
    var mapID: Int? = null,
    @SerializedName("clean_param")
    var cleanParam: Int? = null,
    var suction: String? = null,
    @SerializedName("water_yield")
    var waterYield: String? = null,
    @SerializedName("clean_times")
    var cleanTimes: Int? = null,
    @SerializedName("clean_method")
    var cleanMethod: Int? = null,
    @SerializedName("mopping_mode")
    var moppingMode: String? = null
)
