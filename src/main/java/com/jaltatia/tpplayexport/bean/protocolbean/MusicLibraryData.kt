/*
 * Gson-mapped reply holding an error code, a count and a list of maps. transTo flattens those maps
 * into MusicLibraryBean items, taking one music_ entry per map and passing its name through
 * decodeToUTF8.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName

internal data class MusicLibraryData(
    @SerializedName("error_code") val errorCode: Int,
    val count: MusicLibraryCount,
    @SerializedName("music_library") val musicLibrary: List<Map<String, MusicLibraryBean>>?
) {
    fun transTo(): ArrayList<MusicLibraryBean> {
        // A null music_library yields an empty list, not null.
        return musicLibrary?.let { list ->
            ArrayList<MusicLibraryBean>().apply {
                list.forEach { item ->
                    // only the first "music_" entry of each map is taken
                    for ((key, value) in item) {
                        if (key.startsWith("music_")) {
                            try {
                                // substring(6) drops the six-character "music_" prefix, so
                                // "music_12" passes, while "music_ab" throws and adds nothing.
                                key.substring(6).toInt() //检查合法性
                                value.apply {
                                    add(
                                        MusicLibraryBean(
                                            musicId,
                                            name.decodeToUTF8()
                                        )
                                    )
                                }
                            } catch (numberFormatException: NumberFormatException) {
                                numberFormatException.printStackTrace()
                            }
                            // The break also runs after a failed parse, so later music_ keys in
                            // the same map are never tried.
                            break
                        }
                    }
                }
            }
        } ?: ArrayList()
    }
}
