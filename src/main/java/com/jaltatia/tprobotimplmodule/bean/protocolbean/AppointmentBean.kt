package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class AppointmentBean(
    @JsonKeyName("appointment_id")
    var appointmentID: Int? = null,
    var enabled: String? = null,
    var plan: String? = null,
    @JsonKeyName("clean_mode")
    var cleanMode: Int? = null,
    @JsonKeyName("clean_area")
    var cleanArea: String? = null,
    @JsonKeyName("map_id")
    var mapID: Int? = null,
    @JsonKeyName("clean_param")
    var cleanParam: Int? = null,
    var suction: String? = null,
    @JsonKeyName("water_yield")
    var waterYield: String? = null,
    @JsonKeyName("clean_times")
    var cleanTimes: Int? = null,
    @JsonKeyName("clean_method")
    var cleanMethod: Int? = null,
    @JsonKeyName("mopping_mode")
    var moppingMode: String? = null
)
