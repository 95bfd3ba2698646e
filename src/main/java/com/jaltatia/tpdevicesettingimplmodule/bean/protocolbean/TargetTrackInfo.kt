package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 目标追踪请求回复
 */
data class TargetTrackInfo(
    val enabled: String? = null,

    @JsonKeyName("people_enabled")
    val peopleEnabled: String? = null,

    @JsonKeyName("vehicle_enabled")
    val vehicleEnabled: String? = null,

    @JsonKeyName("sound_enabled")
    val soundEnable: String? = null,

    @JsonKeyName("people_zoom_track_enabled")
    val peopleZoomTrackEnable: String? = null,

    @JsonKeyName("back_time")
    val backTime: String? = null,

    @JsonKeyName("track_time")
    val trackTime: String? = null,

    @JsonKeyName("track_scale")
    val trackScale: String? = null,

    @JsonKeyName("non_vehicle_enabled")
    val nonVehicleEnabled: String? = null,

    @JsonKeyName("pet_type_map")
    val petTypeMap: String? = null,

    @JsonKeyName("pet_enabled")
    val petEnabled: String? = null,

    @JsonKeyName("chn_id")
    val channelId: Int? = null,

    @JsonKeyName("opt_type")
    val optType: Int? = null,
)
