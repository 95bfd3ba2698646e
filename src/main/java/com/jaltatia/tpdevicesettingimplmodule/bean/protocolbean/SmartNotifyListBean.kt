package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class SmartNotifyListBean (
    @JsonKeyName("client_enabled")
    val clientEnable: String? = null,
    @JsonKeyName("app_enabled")
    val appEnabled: String? = null,
    @JsonKeyName("msg_push_enabled")
    val msgPushEnabled: String? = null,
    @JsonKeyName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,
    @JsonKeyName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,
    @JsonKeyName("linkage_track_enabled")
    val linkageTrackEnabled: String? = null,
    @JsonKeyName("target_track_enabled")
    val targetTrackEnabled: String? = null,
    @JsonKeyName("rb_light_alarm_enabled")
    val rbLightAlarmEnabled: String? = null,
    val channel: String? = null
)
