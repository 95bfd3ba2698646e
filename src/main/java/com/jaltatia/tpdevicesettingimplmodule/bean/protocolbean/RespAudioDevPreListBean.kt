/*
 * Turns the audioLibDevPre maps of an audio_lib reply into AudioRingtoneAdjustBean items. Each map
 * gives at most one item, and a map is skipped when its file_ entry fails to parse.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

internal data class RespAudioDevPreListBean(
    @SerializedName("audio_lib")
    val audioLib : AudioLibListDevPreBean?
) {
    fun transTo(): ArrayList<AudioRingtoneAdjustBean> {
        MethodTrace.enter(71036)
        val ringtoneBeanList = arrayListOf<AudioRingtoneAdjustBean>()
        audioLib?.audioLibDevPre?.forEach { usrDef ->
            // Only the first "file_" entry of each map is taken
            for (single in usrDef) {
                if (single.key.startsWith("file_")) {
                    try {
                        // The result is discarded, so the call only checks the suffix: "file_3"
                        // passes, while "file_x" throws.
                        single.key.substring(5).toInt()
                        val value = single.value
                        // The first argument is id parsed as Int and shifted right by 12, so
                        // "8192" gives 2. A null id gives 0 and "", and a non-numeric id throws,
                        // so the map is skipped.
                        ringtoneBeanList.add(
                            AudioRingtoneAdjustBean(
                                value.id?.toInt()?.shr(12) ?: 0,
                                value.id?.decodeToUTF8() ?: "",
                                value.name?.decodeToUTF8()
                            )
                        )
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    // This is also reached after a caught failure, so later file_ keys are never
                    // tried.
                    break
                }
            }
        }
        MethodTrace.exit(71036)
        return ringtoneBeanList
    }
}
