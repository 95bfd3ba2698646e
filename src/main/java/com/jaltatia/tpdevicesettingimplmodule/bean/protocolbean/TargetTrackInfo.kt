package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 目标追踪请求回复
 */
data class TargetTrackInfo(
    val enabled: String? = null,

    @SerializedName("people_enabled")
    val peopleEnabled: String? = null,

    @SerializedName("vehicle_enabled")
    val vehicleEnabled: String? = null,

    @SerializedName("sound_enabled")
    val soundEnable: String? = null,

    @SerializedName("people_zoom_track_enabled")
    val peopleZoomTrackEnable: String? = null,

    @SerializedName("back_time")
    val backTime: String? = null,

    @SerializedName("track_time")
    val trackTime: String? = null,

    @SerializedName("track_scale")
    val trackScale: String? = null,

    @SerializedName("non_vehicle_enabled")
    val nonVehicleEnabled: String? = null,

    @SerializedName("pet_type_map")
    val petTypeMap: String? = null,

    @SerializedName("pet_enabled")
    val petEnabled: String? = null,

    @SerializedName("chn_id")
    val channelId: Int? = null,

    @SerializedName("opt_type")
    val optType: Int? = null,
)
