/*
 * Maps a music library reply and turns its entries into MusicBean items. Gson fills musicLibrary
 * as a list of maps, and transTo walks them in list order, yielding at most one bean per map.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicLibraryData(
    @SerializedName(value = "error_code")
    val errorCode: Int,
    val count: MusicLibraryCount,
    @SerializedName(value = "music_library")
    val musicLibrary: List<Map<String, MusicLibraryBean>>?
) {

    init {
        MethodTrace.enter(60883)
        MethodTrace.exit(60883)
    }

    /**
     * Returns a new list each call; a null library gives an empty list, and count is never checked
     * against the result.
     */
    fun transTo() : ArrayList<MusicBean> {
        MethodTrace.enter(60911)
        if (musicLibrary == null) {
            val list = ArrayList<MusicBean>()
            MethodTrace.exit(60911)
            return list
        }
        val transByMapComparator = ArrayList<MusicBean>()
        for (item in musicLibrary) {
            val entryIterator = item.entries.iterator()
            while(entryIterator.hasNext()) {
                val element = entryIterator.next()
                // Only the first "music_<number>" entry of each map is taken
                if (element.key.startsWith("music_")) {
                    // A key like music_x, or a non-numeric music_id, throws here, so that map adds
                    // nothing, yet the break below still ends its scan. For example, a map
                    // {music_3: {music_id "12"}} adds MusicBean(12, decoded name).
                    try {
                        element.key.substring("music_".length).toInt()
                        val itemR = element.value
                        transByMapComparator.add(
                            MusicBean(
                                itemR.musicId.toInt(),
                                itemR.name.decodeToUTF8()
                            )
                        )
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    break
                }
            }
        }
        MethodTrace.exit(60911)
        return transByMapComparator
    }
}
