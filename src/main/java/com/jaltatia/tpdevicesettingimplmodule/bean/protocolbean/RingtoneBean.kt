/*
 * Holds ringtone settings and a list of keyed ringtone items, and turns those items into
 * AudioRingtoneAdjustBean entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class RingtoneBean(val info: RingtoneInfo? = null,
                 @SerializedName("ringtone_item") val ringtoneItem: List<Map<String, RingtoneItem>>? = null) {
    /**
     * Adds one entry per map value and ignores the keys, so two maps holding one and two items
     * give three entries; a null ringtoneItem yields an empty list.
     */
    fun transTo() : ArrayList<AudioRingtoneAdjustBean> {
        MethodTrace.enter(72483)
        val ringtoneList = ArrayList<AudioRingtoneAdjustBean>()
        ringtoneItem?.let {
            it.forEach {
                for (value in it.values) {
                    ringtoneList.add(AudioRingtoneAdjustBean(0, value.id, value.name))
                }
            }
        }
        MethodTrace.exit(72483)
        return ringtoneList
    }
}
