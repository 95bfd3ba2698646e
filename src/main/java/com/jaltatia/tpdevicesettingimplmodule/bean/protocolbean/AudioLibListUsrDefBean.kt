/*
 * Gson model in which audio_lib_usr_def parses to a nullable list of string-keyed DevRingtoneBean
 * maps.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioLibListUsrDefBean(
    @SerializedName("audio_lib_usr_def")
    val audioLibUsrDef: List<Map<String, DevRingtoneBean>>?
)
