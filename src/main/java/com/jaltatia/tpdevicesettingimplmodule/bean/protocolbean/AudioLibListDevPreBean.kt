/*
 * Gson key audio_lib_dev_pre maps to a nullable list of string-keyed DevRingtoneBean maps.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioLibListDevPreBean(
    @SerializedName("audio_lib_dev_pre") val audioLibDevPre: List<Map<String, DevRingtoneBean>>?)
