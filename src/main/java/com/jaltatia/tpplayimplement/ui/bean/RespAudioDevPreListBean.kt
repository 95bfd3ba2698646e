/*
 * Converts a Gson-parsed audio library response into a list of AudioRingtoneAdjustBean. transTo
 * walks each map in audioLibDevPre and builds one bean from the value of the first key that starts
 * with "file_".
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 *<p> file_desc:RespAudioDevPreListBean
 *
 **/
data class RespAudioDevPreListBean(
    @SerializedName("audio_lib")
    val audioLib: AudioLibListDevPreBean?
) {

    fun transTo(): ArrayList<AudioRingtoneAdjustBean> {
        MethodTrace.enter(36561)
        val listBean = ArrayList<AudioRingtoneAdjustBean>()
        audioLib?.apply {
            this.audioLibDevPre?.forEach {
                // Only the first "file_" entry of each map is taken; its suffix has to be numeric
                for (deviceDefaultAudio in it) {
                    if (deviceDefaultAudio.key.startsWith("file_")) {
                        try {
                            val id = deviceDefaultAudio.key.substring(5).toInt()
                            deviceDefaultAudio.value.run {
                                // The first argument is the value's id converted to Int and
                                // shifted right by 12 bits, so 8192 gives 2. A null id gives 0.
                                listBean.add(
                                    AudioRingtoneAdjustBean(
                                        this.id?.toInt()?.shr(12) ?: 0,
                                        this.id?.decodeToUTF8() ?: "",
                                        this.name?.decodeToUTF8()
                                    )
                                )
                            }
                        } catch (e: NumberFormatException) {
                            // A bad number adds nothing for this map. The break below still ends
                            // the scan, so no later key in the map is tried.
                            e.printStackTrace()
                        }
                        break
                    }
                }
            }
        }
        // If audioLib or audioLibDevPre is null, the list is returned empty.
        MethodTrace.exit(36561)
        return listBean
    }
}
