package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every value, including flags, volumes and coordinates, is kept as a nullable String, so callers
 * must parse numbers themselves. Snake_case wire names map through SerializedName; enabled and
 * seconds carry none.
 */
data class GreeterRawBean(
    @SerializedName(value = "enter_audio_id")
    val enterAudioId: String? = null,
    @SerializedName(value = "enter_volume")
    val enterVolume: String? = null,
    @SerializedName(value = "leave_audio_id")
    val leaveAudioId: String? = null,
    @SerializedName(value = "leave_volume")
    val leaveVolume: String? = null,
    @SerializedName(value = "enter_audio_lib_id")
    val enterAudioLibId: String? = null,
    @SerializedName(value = "leave_audio_lib_id")
    val leaveAudioLibId: String? = null,
    @SerializedName(value = "greeter_plan_1")
    val greeterPlan1: String? = null,
    val enabled: String? = null,
    @SerializedName(value = "people_enabled")
    val peopleEnabled: String? = null,
    @SerializedName(value = "trigger_times")
    val triggerTimes: String? = null,
    val seconds: String? = null,
    @SerializedName(value = "start_point_x")
    val startPointX: String? = null,
    @SerializedName(value = "start_point_y")
    val startPointY: String? = null,
    @SerializedName(value = "end_point_x")
    val endPointX: String? = null,
    @SerializedName(value = "end_point_y")
    val endPointY: String? = null,
    val volume: String? = null,
    @SerializedName(value = "audio_vol")
    val audioVol: String? = null
)
