package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each list entry is a map from a string key to a ringtone bean.
 */
data class AudioLibListDevPreBean(
    @c_2("audio_lib_dev_pre") val audioLibDevPre: List<Map<String, DevRingtoneBean>>?)
