/*
 * Gson maps one library song: music_id to musicId, and name by its field name.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MusicLibraryBean (

    //歌曲id
    @SerializedName("music_id")
    val musicId: String,

    //歌曲名称
    val name: String


)
