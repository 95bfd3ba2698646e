/*
 * Holds notification and alarm switches for Gson, each an optional string under a snake_case key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SmartNotifyListBean (
    @SerializedName("client_enabled")
    val clientEnable: String? = null,
    @SerializedName("app_enabled")
    val appEnabled: String? = null,
    @SerializedName("msg_push_enabled")
    val msgPushEnabled: String? = null,
    @SerializedName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,
    @SerializedName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,
    @SerializedName("linkage_track_enabled")
    val linkageTrackEnabled: String? = null,
    @SerializedName("target_track_enabled")
    val targetTrackEnabled: String? = null,
    @SerializedName("rb_light_alarm_enabled")
    val rbLightAlarmEnabled: String? = null,
    val channel: String? = null
)
