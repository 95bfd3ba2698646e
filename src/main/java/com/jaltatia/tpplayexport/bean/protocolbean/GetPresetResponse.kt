/*
 * Reply whose "preset" object maps string keys to GetPresetBeans entries; the map is null if the
 * key is absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetPresetResponse(
    @SerializedName("preset")
    val presetMap: Map<String, GetPresetBeans>? = null
)
