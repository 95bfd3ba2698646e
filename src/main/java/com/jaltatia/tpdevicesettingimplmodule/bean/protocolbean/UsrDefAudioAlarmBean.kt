package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is optional and defaults to null; table is the only one without a key-name mapping.
 */
data class UsrDefAudioAlarmBean(
    val table: List<String>? = null,
    @JsonKeyName(value = "test_audio")
    val testAudio: TestUsrDefAudio? = null,
    @JsonKeyName(value = "delete_audio")
    val deleteAudio: DeleteUsrDefAudio? = null,
    @JsonKeyName(value = "modify_audio")
    val modifyAudio: ModifyUsrDefAudio? = null
)
