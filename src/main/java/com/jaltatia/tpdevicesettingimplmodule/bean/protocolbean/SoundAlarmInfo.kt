package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so any key may be absent from the JSON; a sound
 * alarm names its audio by library id or by downloaded-audio id.
 */
data class SoundAlarmInfo(
    @field:SerializedName("sound_alarm_type")
    val soundAlarmType: Int? = null,
    @field:SerializedName("sound_alarm_times")
    val soundAlarmTimes: Int? = null,
    @field:SerializedName("enter_audio_lib_id")
    val enterAudioLibId: Int? = null,
    @field:SerializedName("enter_download_id")
    val enterDownloadId: Int? = null
)
