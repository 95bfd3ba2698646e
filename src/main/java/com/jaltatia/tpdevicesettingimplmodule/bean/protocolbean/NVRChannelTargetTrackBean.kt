/*
 * Carries one channel's target-tracking settings, mapping snake_case JSON keys to Kotlin
 * properties through Gson SerializedName annotations.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Enabled, channelId, peopleEnabled, vehicleEnabled and optType have no defaults, so callers must
 * pass them, even as null; the remaining properties default to null.
 */
data class NVRChannelTargetTrackBean(
    val enabled: String?,
    @SerializedName("chn_id")
    val channelId: Int?,
    @SerializedName("people_enabled")
    val peopleEnabled: String?,
    @SerializedName("vehicle_enabled")
    val vehicleEnabled: String?,
    @SerializedName("sound_enabled")
    val soundEnable: String? = null,
    @SerializedName("people_zoom_track_enabled")
    val peopleZoomTrackEnable: String? = null,
    @SerializedName("back_time")
    val backTime: Int? = null,
    @SerializedName("track_time")
    val trackTime : Int? = null,
    @SerializedName("track_scale")
    val trackScale: String? = null,
    @SerializedName("opt_type")
    val optType: Int?
)
