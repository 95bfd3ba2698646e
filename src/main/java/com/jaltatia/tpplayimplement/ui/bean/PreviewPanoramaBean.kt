/*
 * Flattens the gson-parsed panorama_info array into one list, taking from each map at most the
 * first entry whose key starts with panorama_info_, if an integer follows; a null array gives an
 * empty list.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PreviewPanoramaBean(
    @SerializedName("panorama_info")
    val panoramaInfo: List<Map<String, PanoramaInfoBean>>? = null
) {
    fun transTo(): ArrayList<PanoramaInfoBean> {
        MethodTrace.enter(35880)
        val list = ArrayList<PanoramaInfoBean>()
        panoramaInfo?.forEach { map ->
            for (mutableEntry in map) {
                if (mutableEntry.key.startsWith("panorama_info_")) {
                    try {
                        // This only checks that the 14-character prefix is followed by an integer:
                        // panorama_info_3 is kept, while panorama_info_x ends this map's scan
                        // without adding anything.
                        mutableEntry.key.substring(14).toInt()
                        list.add(mutableEntry.value)
                        break
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        break
                    }
                }
            }
        }
        MethodTrace.exit(35880)
        return list
    }
}
