package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every capability defaults to null, so an entry absent from the response stays null rather than
 * failing. Each field is bound to its snake_case wire key by the c_2 annotation, so renaming a
 * property leaves parsing unchanged but changing a key string breaks it.
 */
data class LinkageCapabilityProtocolBean(
    @c_2("sound_alarm_capability")
    val soundAlarmCapability: String? = null,
    @c_2("light_alarm_capability")
    val lightAlarmCapability: String? = null,
    @c_2("msg_push_capability")
    val msgPushCapability: String? = null,
    @c_2("linkage_track_capability")
    val linkageTrackCapability: String? = null,
    @c_2("target_track_capability")
    val targetTrackCapability: String? = null,
    @c_2("track_scale_capability")
    val trackScaleCapability: String? = null,
    @c_2("track_time_capability")
    val trackTimeCapability: String? = null,
    @c_2("rb_light_alarm_capability")
    val rbLightAlarmCapability: String? = null,
    @c_2("track_backtime_capability")
    val trackBackTimeCapability: String? = null,
    @c_2("ptz_region_capability")
    val ptzRegionCapability: String? = null,
)
