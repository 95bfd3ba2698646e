package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every value, including flags, volumes and coordinates, is kept as a nullable String, so callers
 * must parse numbers themselves. Snake_case wire names map through JsonKeyName; enabled and
 * seconds carry none.
 */
data class GreeterRawBean(
    @JsonKeyName(value = "enter_audio_id")
    val enterAudioId: String? = null,
    @JsonKeyName(value = "enter_volume")
    val enterVolume: String? = null,
    @JsonKeyName(value = "leave_audio_id")
    val leaveAudioId: String? = null,
    @JsonKeyName(value = "leave_volume")
    val leaveVolume: String? = null,
    @JsonKeyName(value = "enter_audio_lib_id")
    val enterAudioLibId: String? = null,
    @JsonKeyName(value = "leave_audio_lib_id")
    val leaveAudioLibId: String? = null,
    @JsonKeyName(value = "greeter_plan_1")
    val greeterPlan1: String? = null,
    val enabled: String? = null,
    @JsonKeyName(value = "people_enabled")
    val peopleEnabled: String? = null,
    @JsonKeyName(value = "trigger_times")
    val triggerTimes: String? = null,
    val seconds: String? = null,
    @JsonKeyName(value = "start_point_x")
    val startPointX: String? = null,
    @JsonKeyName(value = "start_point_y")
    val startPointY: String? = null,
    @JsonKeyName(value = "end_point_x")
    val endPointX: String? = null,
    @JsonKeyName(value = "end_point_y")
    val endPointY: String? = null,
    val volume: String? = null,
    @JsonKeyName(value = "audio_vol")
    val audioVol: String? = null
)
