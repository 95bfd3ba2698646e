/*
 * Shared body for usr_def_audio_alarm requests: a list of table names plus optional test_audio,
 * delete_audio and modify_audio sub-objects.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UsrDefAudioAlarmBean(
    val table: List<String>? = null,
    @SerializedName(value = "test_audio")
    val testAudio: TestUsrDefAudio? = null,
    @SerializedName(value = "delete_audio")
    val deleteAudio: DeleteUsrDefAudio? = null,
    @SerializedName(value = "modify_audio")
    val modifyAudio: ModifyUsrDefAudio? = null
)
