/*
 * Turns the audioLibUsrDef maps of an audio_lib reply into AudioRingtoneAdjustBean items. Each map
 * gives at most one item, and a map is skipped when its file_ entry fails to parse.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

internal data class RespAudioUsrDefListBean(
    @SerializedName("audio_lib")
    val audioLib : AudioLibListUsrDefBean?
) {
    fun transTo(): ArrayList<AudioRingtoneAdjustBean> {
        MethodTrace.enter(71081)
        val ringtoneBeanList = arrayListOf<AudioRingtoneAdjustBean>()
        audioLib?.audioLibUsrDef?.forEach { usrDef ->
            // Only the first "file_" entry of each map is taken
            for (single in usrDef) {
                if (single.key.startsWith("file_")) {
                    try {
                        // The result is discarded, so the call only checks the suffix: "file_3"
                        // passes, while "file_x" throws.
                        single.key.substring(5).toInt()
                        val value = single.value
                        // The first argument is id as Int shifted right by 12, so "8192" gives 2.
                        // A null id gives 0 and "", a null name gives "", and a non-numeric id
                        // throws.
                        ringtoneBeanList.add(
                            AudioRingtoneAdjustBean(
                                value.id?.toInt()?.shr(12) ?: 0,
                                value.id?.decodeToUTF8() ?: "",
                                value.name?.decodeToUTF8() ?: ""
                            )
                        )
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    // This is also reached after a caught failure, so a map whose file_ entry
                    // fails yields nothing.
                    break
                }
            }
        }
        MethodTrace.exit(71081)
        return ringtoneBeanList
    }
}
