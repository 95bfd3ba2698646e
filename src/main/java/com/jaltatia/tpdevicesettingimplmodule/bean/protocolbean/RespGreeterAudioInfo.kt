package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each property maps to a snake_case JSON key through JsonKeyName; volumes arrive as strings, and
 * any key may be missing, leaving null.
 */
data class RespGreeterAudioInfo constructor(

    @field:JsonKeyName("enter_audio_id")
    val enterAudioId: String?,

    @field:JsonKeyName("enter_volume")
    val enterVolume: String?,

    @field:JsonKeyName("leave_audio_id")
    val leaveAudioId: String?,

    @field:JsonKeyName("leave_volume")
    val leaveVolume: String?,

    @field:JsonKeyName("enter_audio_lib_id")
    val enterAudioLibId: String?,

    @field:JsonKeyName("leave_audio_lib_id")
    val leaveAudioLibId: String?,

    )
