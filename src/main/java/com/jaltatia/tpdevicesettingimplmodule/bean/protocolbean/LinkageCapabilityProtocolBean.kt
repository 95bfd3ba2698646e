package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every capability defaults to null, so an entry absent from the response stays null rather than
 * failing. Each field is bound to its snake_case wire key by the SerializedName annotation, so renaming a
 * property leaves parsing unchanged but changing a key string breaks it.
 */
data class LinkageCapabilityProtocolBean(
    @SerializedName("sound_alarm_capability")
    val soundAlarmCapability: String? = null,
    @SerializedName("light_alarm_capability")
    val lightAlarmCapability: String? = null,
    @SerializedName("msg_push_capability")
    val msgPushCapability: String? = null,
    @SerializedName("linkage_track_capability")
    val linkageTrackCapability: String? = null,
    @SerializedName("target_track_capability")
    val targetTrackCapability: String? = null,
    @SerializedName("track_scale_capability")
    val trackScaleCapability: String? = null,
    @SerializedName("track_time_capability")
    val trackTimeCapability: String? = null,
    @SerializedName("rb_light_alarm_capability")
    val rbLightAlarmCapability: String? = null,
    @SerializedName("track_backtime_capability")
    val trackBackTimeCapability: String? = null,
    @SerializedName("ptz_region_capability")
    val ptzRegionCapability: String? = null,
)
