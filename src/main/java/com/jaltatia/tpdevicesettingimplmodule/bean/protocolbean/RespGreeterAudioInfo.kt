package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each property maps to a snake_case JSON key through SerializedName; volumes arrive as strings, and
 * any key may be missing, leaving null.
 */
data class RespGreeterAudioInfo constructor(

    @field:SerializedName("enter_audio_id")
    val enterAudioId: String?,

    @field:SerializedName("enter_volume")
    val enterVolume: String?,

    @field:SerializedName("leave_audio_id")
    val leaveAudioId: String?,

    @field:SerializedName("leave_volume")
    val leaveVolume: String?,

    @field:SerializedName("enter_audio_lib_id")
    val enterAudioLibId: String?,

    @field:SerializedName("leave_audio_lib_id")
    val leaveAudioLibId: String?,

    )
